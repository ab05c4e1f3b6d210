/*
 * Checks LarsProteinIDTranslator end to end: each test starts from empty protein tables, writes a
 * FASTA file, captures what main prints, and then inspects both the output and the rows left in
 * the database.
 */
package org.valbelix.fasta.programs;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.valbelix.fasta.DatabaseHelper;

/**
 * Runs the translator against the test database that src/test/resources/database.properties names.
 */
public class LarsProteinIDTranslatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Opened before each test and closed after it; query uses it.
	 */
	private Connection conn;
	
	@Before
	public void emptyTables() throws Exception {
		conn = DatabaseHelper.getConnection();
		for ( String table : new String[] { "tblProteinSequence", "tblProtein", "tblProteinDatabase" } )
			conn.createStatement().executeUpdate( "DELETE FROM " + table );
	}
	
	@After
	public void close() throws Exception {
		conn.close();
	}
	
	// Runs the SQL with the values as parameters; gives the first column of the first row, or -1.
	private int query( String sql, Object... values ) throws Exception {
		PreparedStatement stmt = conn.prepareStatement( sql );
		for ( int i = 0; i < values.length; i++ )
			stmt.setObject( i + 1, values[ i ] );
		// An INSERT yields no result set, so execute returns false and -1 is returned, which lets
		// inserts and counts share this helper.
		if ( !stmt.execute() )
			return -1;
		ResultSet rs = stmt.getResultSet();
		return rs.next() ? rs.getInt( 1 ) : -1;
	}
	
	/**
	 * Captures main's standard output for the given file; the finally block restores System.out
	 * and deletes the file even if main throws, so later tests see neither.
	 */
	private String translate( String filename, String fasta ) throws Exception {
		Files.writeString( new File( filename ).toPath(), fasta );
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed, true ) );
		try {
			LarsProteinIDTranslator.main( new String[] { filename } );
		} finally {
			System.setOut( out );
			new File( filename ).delete();
		}
		return printed.toString();
	}
	
	@Test
	public void printsTheProteinIdsOfKnownSequencesOnly() throws Exception {
		query( "INSERT INTO tblProteinSequence (id, sequence) VALUES (?, ?)", 7, "MKV" );
		query( "INSERT INTO tblProtein (id, speciesID, sequenceID) VALUES (?, ?, ?), (?, ?, ?)", 11, 1, 7, 12, 1, 7 );
		
		// The known sequence is split across two lines, so only the joined MKV matches; the
		// unknown record is not printed and adds no rows.
		String printed = translate( folder.getRoot() + "/a.fasta", ">known\nMK\nV\n>unknown\nWWW\n" );
		
		// The two protein IDs may print in either order, so both are accepted.
		assertTrue( printed, printed.equals( "known\t11|12\nDone.\n" ) || printed.equals( "known\t12|11\nDone.\n" ) );
		assertEquals( 1, query( "SELECT COUNT(*) FROM tblProteinSequence" ) );
		assertEquals( 2, query( "SELECT COUNT(*) FROM tblProtein" ) );
	}
	
	@Test
	public void addsMissingRowsForHFasta() throws Exception {
		// With the file named h.fasta, missing rows are expected to be created: a sequence, a
		// protein with speciesID 0, and a tblProteinDatabase row with databaseID 58 and isCurrent
		// T.
		String printed = translate( "h.fasta", ">new header\nMKW\n" );
		
		int sequenceID = query( "SELECT id FROM tblProteinSequence WHERE sequence = ?", "MKW" );
		int proteinID = query( "SELECT id FROM tblProtein WHERE speciesID = ? AND sequenceID = ?", 0, sequenceID );
		assertEquals( 1, query( "SELECT COUNT(*) FROM tblProteinDatabase WHERE proteinID = ? AND databaseID = ? AND accessionString = ? AND isCurrent = ?",
			proteinID, 58, "new header", "T" ) );
		assertEquals( "new header\t" + proteinID + "\nDone.\n", printed );
	}
	
}
