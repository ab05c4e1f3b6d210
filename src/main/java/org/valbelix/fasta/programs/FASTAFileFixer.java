/*
 * Reads the FASTA file named by the first argument line by line and cuts every header line (one
 * starting with '>') that is longer than 255 characters down to its first 255. The whole text is
 * buffered in memory. The file is touched only if some header was cut: the original is then
 * renamed with a '.old' suffix and the buffered text is written under the original path.
 */
package org.valbelix.fasta.programs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

public class FASTAFileFixer {

	
	
	private FASTAFileFixer() { }
	
	public static FASTAFileFixer getInstance() {
		return new FASTAFileFixer();
	}
	
	public static void main( String[] args ) throws Exception {

		boolean foundDifference = false;
		
		StringBuffer newFASTA = new StringBuffer();
		
		File oldFASTAFile = new File ( args[0] );
		System.out.println ( "Fixing: " + oldFASTAFile.getAbsolutePath() + "." );
		
		BufferedReader br = new BufferedReader ( new FileReader ( oldFASTAFile ) );
		String line = br.readLine();

		while ( line != null ) {
			// A 300-character header becomes substring(0, 255), so characters 0 through 254 are
			// kept.
			if ( line.startsWith( ">" ) && line.length() > 255 ) {
				System.out.println ( "Fixing header with length " + line.length() + "." );
				line = line.substring ( 0, 255 );
				foundDifference = true;
			}
			// readLine drops line terminators, so every line, the last one included, is rejoined
			// with "\n".
			newFASTA.append( line + "\n" );
			line = br.readLine();
		}
		br.close();
		br = null;
		
		if ( foundDifference ) {
			// This is built from the path before the rename, so it still names the original
			// location once the old file has moved.
			File newFASTAFile = new File ( oldFASTAFile.getAbsolutePath() );
			System.out.println ( "Saving old FASTA file as '" + oldFASTAFile.getAbsolutePath() + ".old'" );
			// The rename comes before the write so the original content survives; if it fails, the
			// exception stops the run before anything is written.
			if ( !oldFASTAFile.renameTo( new File ( oldFASTAFile.getAbsolutePath() + ".old" ) ) )
				throw new RuntimeException( "Could not save old FASTA file as '" + oldFASTAFile.getAbsolutePath() + ".old'; nothing was written." );
			System.out.println ( "Writing 'fixed' FASTA file." );
			FileWriter fw = new FileWriter ( newFASTAFile );
			fw.write(newFASTA.toString());
			fw.close();
		} else {
			System.out.println ( "No fixing was necessary..." );
		}
	
		
		System.out.println ( "Done." );
		
	}
	
	
	/**
	 * Provides a file chooser dialog to allow the user to select a file
	 */
	@SuppressWarnings("unused")
	private static String getFile ( String message ) throws Exception {
		
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		// choose a file
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setCurrentDirectory( new File ( "." ) );
		// With a null parent the dialog has no owner window, and the message is shown as the
		// approve button's text; any result other than approval ends in the exception below.
		int resultOfShow = chooser.showDialog ( null, message );
		
		if ( resultOfShow == JFileChooser.APPROVE_OPTION )
			return chooser.getSelectedFile().getAbsolutePath();
		
		throw new RuntimeException( "User canceled the file selection procedure" );
		
		
	}
	
}
