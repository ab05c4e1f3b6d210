package org.valbelix.fasta;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

/**
 * Reads a FASTA file one record at a time.
 */
public class FASTAReader {

	private BufferedReader br;
	
	// The next record's header line, read while reading the sequence before it; null at the end.
	private String line;
	
	private FASTAReader( String filename ) throws IOException {
		br = new BufferedReader ( new FileReader ( filename ) );
		line = br.readLine();
	}
	
	public static FASTAReader getInstance( String filename ) throws IOException {
		return new FASTAReader( filename );
	}
	
	/**
	 * Adds the next record's headers to headers (one header line may join several with Control-A,
	 * as in NCBI's non-redundant files) and appends its sequence lines, trimmed, to sequence.
	 * Returns false, and closes the file, once no record is left.
	 */
	@SuppressWarnings("unchecked")
	public boolean readNext( Set headers, StringBuffer sequence ) throws IOException {
		
		if ( line == null ) {
			br.close();
			return false;
		}
		
		headers.addAll( Arrays.asList( line.substring( 1 ).split( "\u0001" ) ) );
		line = br.readLine();
		
		while ( line != null && !line.startsWith( ">" ) ) {
			sequence.append( line.trim() );
			line = br.readLine();
		}
		
		return true;
	}
	
}
