-- The tables that LarsProteinIDTranslator reads and writes.

CREATE TABLE IF NOT EXISTS tblProteinSequence (
	id INT AUTO_INCREMENT PRIMARY KEY,
	sequence TEXT NOT NULL
);

CREATE TABLE IF NOT EXISTS tblProtein (
	id INT AUTO_INCREMENT PRIMARY KEY,
	speciesID INT NOT NULL,
	sequenceID INT NOT NULL
);

CREATE TABLE IF NOT EXISTS tblProteinDatabase (
	proteinID INT NOT NULL,
	databaseID INT NOT NULL,
	accessionString VARCHAR(255) NOT NULL,
	isCurrent ENUM('T','F') NOT NULL
);
