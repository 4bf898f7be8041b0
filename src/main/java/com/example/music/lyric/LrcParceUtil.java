/*
 * Turns LRC lyric text, from a UTF-8 file or a string, into a list of Sentence entries sorted by
 * start time. parseFile reads the whole file into one string and passes it to init, which splits
 * it into lines for parseLine. parseLine pulls out each bracketed tag, converts time tags through
 * parseTime and adds one Sentence per time tag. init then sorts the list, puts a sentence holding
 * the file name before the first lyric, and sets each end time to one millisecond before the next
 * start, leaving the last one open-ended. Every call appends to the one list field of the
 * instance, and init needs lrcFile set so it can read its name.
 */
package com.example.music.lyric;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParceUtil {
	private static final String TAG = "LrcParceUtil";

	private List<Sentence> list = new ArrayList<Sentence>();
	private File lrcFile;

	public File getLrcFile(String filepath) {
		lrcFile = new File(filepath);
		return lrcFile;
	}

	public List<Sentence> parseString(String str) {
		init(str);
		return list;
	}

	/**
	 * Read failures are logged and the list is returned as it stands, so callers get an empty or
	 * partial list rather than an exception.
	 */
	public List<Sentence> parseFile(String filepath) {
		lrcFile = new File(filepath);
		BufferedReader br = null;
		StringBuilder sb = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(filepath), "utf-8"));
			sb = new StringBuilder();
			String temp = null;
			while ((temp = br.readLine()) != null) {
				sb.append(temp).append("\n");
			}
			init(sb.toString());
		} 
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} 
		finally {
			try {
				if (br != null) {
					br.close();
				}
			} 
			catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return list;
	}

	private void init(String text) {
		// Blank input yields a single entry carrying the file name that spans the whole int range.
		if (text == null || text.trim().equals("")) {
			list.add(new Sentence(lrcFile.getName(), Integer.MIN_VALUE,
					Integer.MAX_VALUE));
			return;
		}

		try {
			BufferedReader br = new BufferedReader(new StringReader(text));
			String temp = null;
			while ((temp = br.readLine()) != null) {
				parseLine(temp.trim());
			}
			br.close();
			// Sorting is needed because a line with several time tags adds sentences out of order,
			// and the end-time pass below assumes ascending starts.
			Collections.sort(list, new Comparator<Sentence>() {

				@Override
				public int compare(Sentence o1, Sentence o2) {
					return (int) (o1.getBeginTime() - o2.getBeginTime());
				}
				
			});
			String fileName = lrcFile.getName();
			if (list.size() == 0) {
				list.add(new Sentence(fileName, 0, Integer.MAX_VALUE));
				return;
			}
			Sentence firstSen = list.get(0);
			list.add(0, new Sentence(fileName, 0, firstSen.getBeginTime()));
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Sentence next = null;
				if (i + 1 < size) {
					next = list.get(i + 1);
				}
				Sentence now = list.get(i);
				if (next != null) {
					now.setEndTime(next.getBeginTime() - 1);
				}
			}
			if (list.size() == 1) {
				list.get(0).setEndTime(Integer.MAX_VALUE);
			} else {
				list.get(list.size() - 1).setEndTime(Integer.MAX_VALUE);
			}
			for(Sentence sen : list){
				System.out.println(sen);
			}
			

		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			System.out.println();
		}
	}

	/**
	 * Captures the text between each [ and the next ], without the brackets, using a lookbehind
	 * and a lookahead.
	 */
	private static final Pattern pattern = Pattern
			.compile("(?<=\\[).*?(?=\\])");

	private void parseLine(String str) {
		if (str.equals("")) {
			return;
		}

		Matcher m = pattern.matcher(str);
		List<String> temp = new ArrayList<String>();
		String content = null;
		int lastPatternIndex = -1;
		int lastPatternLength = -1;
		// Consecutive tags with nothing between them collect in temp and share the text that
		// follows them. For [00:01.00]A[00:02.00]B the second tag sits at index 11, more than 0 +
		// 8 + 2 after the first, so A is emitted at 1000 ms before temp restarts.
		while (m.find()) {
			String tempStr = m.group();
			tempStr = "[" + tempStr + "]";
			int currentIndex = str.indexOf(tempStr);
			if (lastPatternIndex != -1
					&& currentIndex - lastPatternIndex > lastPatternLength + 2) {
				content = str.substring(lastPatternIndex
						+ lastPatternLength + 2, currentIndex);
				for (String t : temp) {
					long t1 = parseTime(t);
					if (t1 != -1) {
						
						System.out.println("content = " + content);
						System.out.println("t = " + t1);
						list.add(new Sentence(content, t1));
					}
				}
				temp.clear();
			}
			temp.add(m.group());
			lastPatternIndex = currentIndex;
			lastPatternLength = tempStr.length() - 2;
		}
		if (temp.isEmpty()) {
			return;
		}
		try {
			// Text after the last tag is the content, and begin is clamped to the line length so a
			// line ending in a tag gives empty content. For [00:12.00][01:30.00]Hello, both tags
			// get Hello, at 12000 and 90000 ms.
			int begin = lastPatternIndex + lastPatternLength + 2 > str.length() ? str
					.length() : lastPatternIndex + lastPatternLength + 2;
			content = str.substring(begin);
			for (String tm : temp) {
				long t2 = parseTime(tm);
				if (t2 != -1) {
					list.add(new Sentence(content, t2));
				}
			}
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Accepts mm:ss or mm:ss.xx, with the last part read as hundredths; anything else, including
	 * non-numeric tags, returns -1. Example: 01:02.50 splits into 1, 2 and 50, giving 62000 + 500
	 * = 62500 ms.
	 */
	private long parseTime(String str) {
		String[] ss = str.split("\\:|\\.");
		long l = -1;
		if (ss.length < 2) {
			return l;
		} else if (ss.length == 2) {
			try {
				int min = Integer.parseInt(ss[0]);
				int sec = Integer.parseInt(ss[1]);
				if (min >= 0 && sec >= 0 && sec < 60) {
					l = (min * 60 + sec) * 1000L;
				} else {
					throw new RuntimeException("数字不合法!");
				}
			} catch (Exception e) {
			}
		} else if (ss.length == 3) {
			try {
				int min = Integer.parseInt(ss[0]);
				int sec = Integer.parseInt(ss[1]);
				int mm = Integer.parseInt(ss[2]);
				if (min >= 0 && sec >= 0 && sec < 60 && mm >= 0 && mm <= 99) {
					l = (min * 60 + sec) * 1000L + mm * 10;
				} else {
					throw new RuntimeException("数字不合法!");
				}
			} catch (Exception e) {
			}
		}
		return l;
	}

}
