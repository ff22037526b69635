/*
 * Returns the text after the first '=' in a string, and reflows a TextView's text by inserting
 * line breaks wherever the measured width would pass the view's width minus padding.
 */
package cn.com.zenvifen.comm.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextHelper {

	/**
	 * 取第一个"="之后的文本，没有"="时返回原字符串
	 * @param initstring	需要操作的字符串
	 * @return "="之后的文本
	 */
	public static String getTextAfterEqual(String initstring) {
		// indexOf returns -1 when there is no '=', so substring(0) returns the whole string.
		int success_idx = initstring.indexOf("=");
		String successliststr = initstring.substring(success_idx + 1);
		return successliststr;
	}
	/**
	 * 手动执行换行
	 * @param tv	需要换行的控件
	 * @return 按控件宽度插入换行后的文本
	 */
	public static String autoSplitText(final TextView tv) {
		final String rawText = tv.getText().toString(); // 原始文本
		Paint tvPaint = tv.getPaint();
		final float tvWidth = tv.getWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight();
		//换行分割符。表示将原始换行处断行
		final String lineSeparator = "\n";
		// 将原始文本按行拆分
		String[] rawTextLines = rawText.replaceAll("\r", "")
				.split(lineSeparator, -1);
		StringBuilder sbNewText = new StringBuilder();
		for (String rawTextLine : rawTextLines) {
			if (tvPaint.measureText(rawTextLine) <= tvWidth) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			} else {
				// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					String ch = rawTextLine.substring(cnt, rawTextLine.offsetByCodePoints(cnt, 1));

					float charWidth = tvPaint.measureText(String.valueOf(ch));
					lineWidth += charWidth;
					// 行首字符即使超宽也直接放入，避免反复换行
					if (lineWidth <= tvWidth || lineWidth == charWidth) {
						sbNewText.append(ch);
						// Skips the low half of a surrogate pair so the next pass starts at the
						// following code point.
						cnt += ch.length() - 1;
					} else {
						sbNewText.append("\n");
						lineWidth = 0

								;
						// Steps back so that the loop's ++cnt places the same character at the
						// start of the new line.
						--cnt;
					}
				}

			}
			sbNewText.append("\n");


		}

		// 把结尾多余的\n去掉
		sbNewText.deleteCharAt(sbNewText.length() - 1);

		return sbNewText.toString();
	}
}
