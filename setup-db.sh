#!/bin/sh
# Installs Debian's mariadb-server where it is missing and starts it, then creates the databases
# and the user that the database.properties files name and loads the schema into both databases.
set -e
cd "$(dirname "$0")"
[ "$(id -u)" = 0 ] || SUDO=sudo
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	$SUDO apt-get update
	$SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
$SUDO mariadb-admin ping >/dev/null 2>&1 || $SUDO service mariadb start
$SUDO mariadb <<SQL
CREATE DATABASE IF NOT EXISTS fasta;
CREATE DATABASE IF NOT EXISTS fasta_test;
CREATE USER IF NOT EXISTS fasta@localhost IDENTIFIED BY 'fasta';
GRANT ALL ON fasta.* TO fasta@localhost;
GRANT ALL ON fasta_test.* TO fasta@localhost;
SQL
for db in fasta fasta_test; do $SUDO mariadb $db < src/main/resources/schema.sql; done
