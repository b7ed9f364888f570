/*
 * Repairs badly nested tags in HTML text by scanning its tags, pairing each closing tag with the
 * most recent open one, and rebuilding the text with extra closing tags spliced in where pairs do
 * not line up. repairHtml first collects every tag in order as an HtmlLabel. It then pairs them
 * using featList as a stack of open heads, recording matches and attaching an HtmlPatch to
 * mismatched tails. A last pass copies the text tag by tag, inserting each patch before its tail.
 * The result is also written to a file before being returned.
 */
package com.lanvatia.cube.util;

import android.util.Log;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @remark 
 * 对含有html标签的文本进行简易分析。
 * 纠正标签内Html标签头尾不配对的问题
 */

public class HtmlParser {
	static final String TAG = "HtmlParser";

	/**
	 * 1.找全标签 2.配全标签<br>
	 * 内标签的头尾如果不一致，回退一个头标签选项，尝试一次头尾的新配对。
	 */
	public static String repairHtml(String str) {
		// A null input is returned as null.
		if (str != null) {
			// Anything before the first <html> tag is discarded; text without one is kept whole.
			if (!str.startsWith("<html>") && str.contains("<html>")) {
				str = str.substring(str.indexOf("<html>"));
			}

			/**
			 * <标签 ><标签 />内同 <[/]?[^>]+>
			 */
			String pattern = "<[/]?[^>]+>";

			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(str);

			/**
			 * 记录全部标签
			 */
			List<HtmlLabel> labelList = new ArrayList<HtmlLabel>();
			/**
			 * 临时的头标签排列情况，一旦有头标签匹配成功，该项就移除
			 */
			List<HtmlLabel> featList = new ArrayList<HtmlLabel>();
			// 找全标签
			while (m.find()) {
				// A tag is a head unless it starts with "</"; void and self-closing heads like <br>,
				// <img ...> or <br/> are kept but wait for no closing tag.
				HtmlLabel html = new HtmlLabel(m.start(), m.end(), m.group(),
						!m.group().startsWith("</"));
				labelList.add(html);
				Log.d(TAG, html.toString());
			}

			Log.d(TAG, "配对前：" + labelList.size());
			// 配对头尾标签
			for (HtmlLabel htmlLabel : labelList) {
				if (htmlLabel.isHead()) {
					Log.e(TAG, "头标签：" + htmlLabel.getLabel());
					// Void elements, matched case-insensitively, and any tag ending in "/>" never
					// enter the open-head stack, so they never need a tail.
					if (!htmlLabel.getLabel().matches("(?is)<(br|img|hr|input|meta|link|area|base|col|embed|param|source|track|wbr)\\b.*|.*/>")) {
						featList.add(htmlLabel);
					}
				} else if (!featList.isEmpty()) {
					Log.e(TAG, "尾标签：" + htmlLabel.getLabel());
					// The last entry is the most recently opened head that is still unmatched.
					HtmlLabel headHtmlLabel = featList.get(featList.size() - 1);
					Log.d(TAG, "headHtmlLabel:" + headHtmlLabel.getLabel()
							+ " footHtmlLabel:" + htmlLabel.getLabel());
					// Only the tag name is compared. For example, "<a href=x>" splits to "<a" and
					// strips to "a", and "</a>" strips to "a", so they pair.
					String headLabel = headHtmlLabel.getLabel().split("\\s+")[0]
							.replaceAll("[</>]+", "");
					String footLabel = htmlLabel.getLabel().replaceAll(
							"[</>]+", "");
					Log.d(TAG, "headLabel:" + headLabel + " footLabel:"
							+ footLabel);
					if (headLabel.equals(footLabel)) {
						headHtmlLabel.setMatch(htmlLabel);
						featList.remove(headHtmlLabel);
						Log.d(TAG, "头尾配对成功");
					} else {
						Log.d(TAG,
								"头尾配对失败 "
										+ str.substring(headHtmlLabel.start,
												htmlLabel.start));
						// On a mismatch, a closing tag for the open head is queued before this
						// tail, that head is dropped, and the tail is tried once more against the
						// next head, if one is left. For <b><i>x</b>, </i> is inserted before </b>,
						// which then matches <b>.
						htmlLabel
								.setPatch(new HtmlPatch(
										htmlLabel.start - 1, "</" + headLabel
												+ ">"));
						featList.remove(headHtmlLabel);
						// When no head remains, headHtmlLabel still points at the dropped head,
						// whose name has already failed, so the retry below fails as well.
						if (!featList.isEmpty()) {
							headHtmlLabel = featList.get(featList.size() - 1);
						}
						String nextHeadLabel = headHtmlLabel.getLabel()
								.split("\\s+")[0].replaceAll("[</>]+", "");
						if (nextHeadLabel.equals(footLabel)) {
							headHtmlLabel.setMatch(htmlLabel);
							featList.remove(headHtmlLabel);
							Log.d(TAG, "二次匹配成功");
						} else {
							Log.d(TAG, "二次匹配失败");
						}
					}
					Log.i(TAG,
							"移除头标签：" + headHtmlLabel.getLabel() + " 下一个头标签是："
									+ (featList.isEmpty() ? "无" : featList.get(featList.size() - 1).getLabel()));
				}
			}
			Log.d(TAG, "配对后：" + labelList.size() + " 头标签剩余项：" + featList.size());
			// count1 counts heads left unmatched and count2 counts tails that got a patch; both
			// are only logged.
			int count1 = 0;
			int count2 = 0;
			for (HtmlLabel sLabel : labelList) {
				if (sLabel.isHead()) {
					if (sLabel.getMatch() == null) {
						Log.e(TAG, "未配对头元素：" + sLabel);
						count1++;
					}
				} else {
					if (sLabel.getPatch() != null) {
						Log.e(TAG, "带补丁尾元素：" + sLabel);
						count2++;
					}
				}
			}
			Log.d(TAG, "count1:" + count1 + " count2:" + count2);

			StringBuilder sb = new StringBuilder();
			// Each step copies from one tag's start up to the next tag's start, then the next
			// tag's patch, so text before the first tag and after the last tag is not kept. With
			// no tags at all the result is empty. For "<b><i>x</b>" the pieces are "<b>", "<i>x"
			// plus "</i>", then "</b>".
			for (int i = 0; i < labelList.size(); i++) {
				HtmlLabel curr = labelList.get(i);
			    /**
			     * 倒数第2个标签前面查找，倒数第一个(如html>标签)保留
			     */
				if (i != labelList.size() - 1) {
					HtmlLabel next = labelList.get(i+1);
					if (next != null) {
						sb.append(str.substring(curr.getStart(),
								next.getStart()));
						Log.d(TAG, "原文：" + str.substring(curr.getStart(), next.getStart()));
						if(next.getPatch() != null) {
							sb.append(next.getPatch().getText());
							Log.d(TAG, "补丁：" + next.getPatch().getText());
						}
					}
				} else {
					sb.append(str.subSequence(curr.getStart(), curr.getEnd()));
					Log.d(TAG, "结尾：" + str.subSequence(curr.getStart(), curr.getEnd()));
				}

			}
			str = sb.toString();
			// The path has no leading slash, so Java resolves it against the working directory.
			// The bytes use the platform default charset, and any failure is only printed and
			// never changes the returned text.
			try {
				FileOutputStream fos = new FileOutputStream("mnt/sdcard/html2.txt");
				fos.write(str.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * One tag found by the scan. start and end are Matcher offsets into the scanned text, with end
	 * exclusive. Heads hold their paired tail in match, while tails may carry a patch.
	 */
	static class HtmlLabel {
		private int start;
		private int end;
		private boolean head;
		private boolean matched;
		private HtmlLabel match;
		private String label;
		private HtmlPatch patch;

		public HtmlLabel() {
			super();
		}

		public HtmlLabel(int start, int end, String label, boolean isHead) {
			super();
			this.setStart(start);
			this.setEnd(end);
			this.setLabel(label);
			this.setHead(isHead);
		}

		/**
		 * Keeps matched in step with match, true only when a tail is given.
		 */
		public void setMatch(HtmlLabel match) {
			this.setMatched(match != null);
			this.match = match;
		}

		public void setPatch(HtmlPatch patch) {
			this.patch = patch;
		}

		public void setHead(boolean head) {
			this.head = head;
		}

		public void setMatched(boolean matched) {
			this.matched = matched;
		}

		public void setStart(int start) {
			this.start = start;
		}

		public void setEnd(int end) {
			this.end = end;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int getStart() {
			return start;
		}

		public int getEnd() {
			return end;
		}

		public boolean isHead() {
			return head;
		}

		public boolean isMatched() {
			return matched;
		}

		public HtmlLabel getMatch() {
			return match;
		}

		public HtmlPatch getPatch() {
			return this.patch;
		}

		@Override
		public String toString() {
			return new StringBuilder().append(this.label).append("[")
					.append(start).append(", ").append(end).append("] ")
					.append(head).append(" ").append(matched).toString();
		}

	}

	/**
	 * A closing tag to insert before a mismatched tail. position holds the tail's start minus one,
	 * while the rebuild inserts the text directly before the tail.
	 */
	static class HtmlPatch {
		private String text;
		private int position;

		public HtmlPatch(int position, String text) {
			super();
			this.setPosition(position);
			this.setText(text);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return this.position;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return this.text;
		}

		@Override
		public String toString() {
			return new StringBuilder().append(text).append("[")
					.append(this.position).append("]").toString();
		}
	}

}
