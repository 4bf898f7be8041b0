/*
 * Writes lyric text to a temporary file, parses it with LrcParceUtil and compares each sentence as
 * "begin-end content", then checks LrcInfo's lookup of the sentence covering a time.
 */
package com.example.music.lyric;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<Sentence> parse(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new LrcParceUtil().parseFile(file.getPath());
	}

	private static List<String> describe(List<Sentence> sentences) {
		List<String> described = new ArrayList<String>();
		for (Sentence sentence : sentences) {
			described.add(sentence.getBeginTime() + "-" + sentence.getEndTime() + " " + sentence.getContent());
		}
		return described;
	}

	@Test
	public void parserSortsTimeTagsAndChainsEndTimes() throws Exception {
		// Tags are minutes, seconds and hundredths: 01:05.30 is 65 × 1000 + 300 = 65300 ms. A line
		// with several tags gives one sentence per tag; the tags with seconds of 75, a three-digit
		// fraction or non-numeric minutes produce nothing.
		List<Sentence> sentences = parse("song.lrc", "[ti:Song]\n"
				+ "[00:04.50]Second\n"
				+ "[00:01.00][01:05.30]First and last\n"
				+ "[00:07]A[00:08.00]B\n"
				+ "[01:75.00]bad seconds\n[00:09.123]three digits\n[xx:10]not a time\n");
		// Sentences are sorted by begin time, each ends 1 ms before the next begins, the last ends
		// at Integer.MAX_VALUE, and a sentence named after the file fills 0 up to the first tag.
		assertEquals(Arrays.asList(
				"0-999 song.lrc",
				"1000-4499 First and last",
				"4500-6999 Second",
				"7000-7999 A",
				"8000-65299 B",
				"65300-" + Integer.MAX_VALUE + " First and last"), describe(sentences));
		// getDuring is end minus begin: 999 − 0.
		assertEquals(999, sentences.get(0).getDuring());
	}

	@Test
	public void emptyLyricIsOneSentenceNamedAfterTheFile() throws Exception {
		// A whitespace-only file gives one sentence over the whole int range; a file of tags alone
		// gives 0 to MAX.
		assertEquals(Arrays.asList(Integer.MIN_VALUE + "-" + Integer.MAX_VALUE + " empty.lrc"),
				describe(parse("empty.lrc", "  \n")));
		assertEquals(Arrays.asList("0-" + Integer.MAX_VALUE + " tags.lrc"),
				describe(parse("tags.lrc", "[ti:Only tags]\n")));
	}

	@Test
	public void lrcInfoFindsTheSentenceCoveringATime() {
		LrcInfo info = new LrcInfo(Arrays.asList(new Sentence("a", 0, 999), new Sentence("b", 1000, 1999),
				new Sentence("c", 3000, 3999)), 320, 480);
		assertEquals(0, info.getNowSentenceIndex(0));
		assertEquals(0, info.getNowSentenceIndex(999));
		assertEquals(1, info.getNowSentenceIndex(1000));
		// 2500 falls in the gap between 1999 and 3000, and 4000 lies past the last end, so both
		// give -1; both bounds of a sentence count as inside.
		assertEquals(-1, info.getNowSentenceIndex(2500));
		assertEquals(2, info.getNowSentenceIndex(3999));
		assertEquals(-1, info.getNowSentenceIndex(4000));
	}
}
