package org.valbelix.fasta;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FASTAReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void readsEachRecordThenFalse() throws Exception {
		File file = folder.newFile( "a.fasta" );
		Files.writeString( file.toPath(), ">one\nMKV\n>two a\u0001three b\nPEP \n\n  TIDE\n" );
		FASTAReader reader = FASTAReader.getInstance( file.getPath() );
		
		Set headers = new HashSet();
		StringBuffer sequence = new StringBuffer();
		assertTrue( reader.readNext( headers, sequence ) );
		assertEquals( Set.of( "one" ), headers );
		assertEquals( "MKV", sequence.toString() );
		
		headers = new HashSet();
		sequence = new StringBuffer();
		assertTrue( reader.readNext( headers, sequence ) );
		assertEquals( Set.of( "two a", "three b" ), headers );
		assertEquals( "PEPTIDE", sequence.toString() );
		
		assertFalse( reader.readNext( new HashSet(), new StringBuffer() ) );
	}
	
}
