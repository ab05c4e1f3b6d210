/*
 * Runs FASTAFileFixer on FASTA files written to a temporary folder and checks the rewritten file
 * and its .old backup.
 */
package org.valbelix.fasta.programs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FASTAFileFixerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Gives the file's new text, plus "|old:" and the backup's text if a .old file exists.
	 */
	private String run( String text ) throws Exception {
		File file = folder.newFile();
		Files.writeString( file.toPath(), text );
		FASTAFileFixer.main( new String[] { file.getPath() } );
		File old = new File( file.getPath() + ".old" );
		return Files.readString( file.toPath() ) + ( old.exists() ? "|old:" + Files.readString( old.toPath() ) : "" );
	}
	
	@Test
	public void cutsLongHeadersAndKeepsTheOriginal() throws Exception {
		String header = ">" + "A".repeat( 299 );
		String text = header + "\nMKV\n>short\nPEP\n";
		// The 300-character header line is cut to its first 255 characters, and the backup holds
		// the original text.
		assertEquals( header.substring( 0, 255 ) + "\nMKV\n>short\nPEP\n|old:" + text, run( text ) );
	}
	
	@Test
	public void leavesTheFileAsItWasWhenTheBackupCannotBeSaved() throws Exception {
		File file = folder.newFile();
		String text = ">" + "A".repeat( 299 ) + "\nMKV\n";
		Files.writeString( file.toPath(), text );
		// A directory at the backup path makes saving the backup fail.
		new File( file.getPath() + ".old" ).mkdir();
		assertThrows( RuntimeException.class, () -> FASTAFileFixer.main( new String[] { file.getPath() } ) );
		assertEquals( text, Files.readString( file.toPath() ) );
	}
	
	@Test
	public void leavesFilesWithoutLongHeadersAlone() throws Exception {
		// A 255-character header line is within the limit, so nothing changes and no backup
		// appears.
		String text = ">" + "A".repeat( 254 ) + "\n" + "M".repeat( 300 ) + "\n";
		assertEquals( text, run( text ) );
	}
	
}
