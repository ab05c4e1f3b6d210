/*
 * Matches each record of the FASTA file named by args[0] against the database and prints its first
 * header, a tab, and the matching tblProtein ids joined by '|'. The sequence id comes from an
 * exact match in tblProteinSequence, and the protein ids come from tblProtein rows with that
 * sequence id. Only when the argument is exactly "h.fasta" are missing sequences inserted. Missing
 * proteins are inserted, with speciesID 0 and an accession row holding the header, when the
 * argument is "h.fasta" or the sequence was found. A record whose sequence is not found in any
 * other file prints nothing.
 */
package org.valbelix.fasta.programs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.valbelix.fasta.DatabaseHelper;
import org.valbelix.fasta.FASTAReader;

public class LarsProteinIDTranslator {


	
	@SuppressWarnings("unchecked")
	public static void main ( String args[] ) throws Exception {


		
		Connection conn = DatabaseHelper.getConnection();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		FASTAReader reader = FASTAReader.getInstance( args[ 0 ] );
		
		StringBuffer sequence = new StringBuffer();
		Set headers = new HashSet();
		
		while ( reader.readNext( headers, sequence ) ) {


			Iterator iter = headers.iterator();
			// Only one header is used; with several, HashSet iteration order decides which one,
			// and a record with no headers makes next() throw NoSuchElementException.
			String larsID = (String)iter.next();
			String sequenceString = sequence.toString();
			
			// 0 means "no sequence found"; the check before the tblProtein inserts relies on that
			// value.
			int sequenceID = 0;
			// now, try to find matching from tblProteinSequence using sequence string

			String sql = "SELECT id FROM tblProteinSequence WHERE sequence = ?";
			stmt = conn.prepareStatement( sql );
			stmt.setString( 1, sequenceString );
			rs = stmt.executeQuery();
			if ( !rs.next() ) {
				
				// if we're working with h.fasta, add the sequence if it doesn't already exist!!!
				if ( args[ 0 ].equals( "h.fasta" ) ) {

					
					Statement istmt = conn.createStatement( ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE );
					ResultSet irs = null;
					
					// The query only opens an updatable result set on the table; the new row goes
					// in through it, and column 1 of the last row is read back as the new id.
					sql = "SELECT * FROM tblProteinSequence WHERE sequence = 'garbage'";
					irs = istmt.executeQuery( sql );
					irs.moveToInsertRow();
					irs.updateString( "sequence", sequenceString );
					irs.insertRow();
					irs.last();
					sequenceID = irs.getInt( 1 );
					irs.close();
					irs = null;
					istmt.close();
					istmt = null;
				}
					

			} else {
				sequenceID = rs.getInt( 1 );
			}
			rs.close(); rs = null;
			stmt.close(); stmt = null;
			
			
			// there may be reasons for getting multiple prototype protein ID's
			Set proteinIDs = new HashSet();
			
			// find the proteins in tblProtein for this sequence
			sql = "SELECT id FROM tblProtein WHERE sequenceID = ?";
			stmt = conn.prepareStatement( sql );
			stmt.setInt( 1, sequenceID );
			rs = stmt.executeQuery();

			// For files other than h.fasta, a sequence id of 0 skips both the inserts and the
			// output, though the query above has already run.
			if ( args[ 0 ].equals( "h.fasta" ) || sequenceID != 0 ) {
			
				if ( rs.next() ) { // yea!
					proteinIDs.add( new Integer ( rs.getInt(1) ) );
					while ( rs.next() ) {
						proteinIDs.add( new Integer ( rs.getInt(1) ) );
					}
				} else { // gotta add the result

					Statement istmt = conn.createStatement( ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE );
					ResultSet irs = null;
					
					sql = "SELECT * FROM tblProtein WHERE sequenceID = " + sequenceID;
					irs = istmt.executeQuery( sql );
					irs.moveToInsertRow();
					irs.updateInt( "speciesID", 0 );
					irs.updateInt( "sequenceID", sequenceID );
					irs.insertRow();
					irs.last();
					int proteinID = irs.getInt( 1 );
					proteinIDs.add( new Integer ( proteinID ) );
					irs.close();
					irs = null;
					istmt.close();
					istmt = null;
					
					// now add the header ID as an accession string
					sql = "INSERT INTO tblProteinDatabase (proteinID, databaseID, accessionString, isCurrent) VALUES (?, ?, ?, ?)";
					// The new protein is linked to the record's header as an accession string,
					// with database id 58 and isCurrent 'T'.
					PreparedStatement pstmt = conn.prepareStatement( sql );
					pstmt.setInt( 1, proteinID );
					pstmt.setInt( 2, 58 );
					pstmt.setString( 3, larsID );
					pstmt.setString( 4, "T" );
					pstmt.executeUpdate();
					pstmt.close();
					pstmt = null;
					
				}
				
				// With header "abc" and protein ids 12 and 40, this prints "abc\t12|40"; the order
				// of the ids follows HashSet iteration.
				System.out.print( larsID + "\t" );
				int i = 0;
				Iterator iter2 = proteinIDs.iterator();
				while ( iter2.hasNext() ) {
					if ( i != 0 ) {
						System.out.print( "|" );
					}
					System.out.print( ((Integer)iter2.next()).intValue() );
					i++;
				}
				System.out.println( "" );
			}
			
			
			// This closes the tblProtein query for every record, whether or not the branch above
			// ran.
			rs.close(); rs = null;
			stmt.close(); stmt = null;
			
			// Each record starts with an empty header set and sequence buffer, so nothing from
			// this record reaches the next readNext call.
			headers = new HashSet();
			sequence = new StringBuffer();
						
		}
		
		
		conn.close();
		conn = null;
		
		System.out.println( "Done." );
	}
	
	
}
