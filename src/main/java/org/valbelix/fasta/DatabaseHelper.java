/*
 * Opens a new JDBC connection on every call, reading url, user and password afresh from
 * database.properties on the classpath; the caller owns the returned connection and must close it.
 */
package org.valbelix.fasta;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Opens connections to the database that database.properties on the classpath names.
 */
public class DatabaseHelper {

	private DatabaseHelper() { }
	
	public static Connection getConnection() throws Exception {
		
		Properties settings = new Properties();
		// A missing resource gives null here, so the load below fails with a NullPointerException.
		InputStream in = DatabaseHelper.class.getResourceAsStream( "/database.properties" );
		settings.load( in );
		in.close();
		
		return DriverManager.getConnection( settings.getProperty( "url" ), settings.getProperty( "user" ), settings.getProperty( "password" ) );
	}
	
}
