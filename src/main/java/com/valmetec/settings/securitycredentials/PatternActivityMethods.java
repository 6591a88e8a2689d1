package com.valmetec.settings.securitycredentials;

import android.graphics.Point;

import java.util.List;

public class PatternActivityMethods {

	/**
	 * Turns the cells of a 3x3 pattern (x = column, y = row) into their numbers 1 to 9, read row by
	 * row from the top left, in drawing order.
	 */
	public static String ConvertPatternToNo(List<Point> pattern) {
		StringBuilder patternNo = new StringBuilder();
		for (Point cell : pattern) {
			patternNo.append(cell.y * 3 + cell.x + 1);
		}
		return patternNo.toString();
	}
}
