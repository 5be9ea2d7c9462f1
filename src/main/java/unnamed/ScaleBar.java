/*
 * A map widget that draws a distance scale bar with a rounded label, and a circular text badge.
 * updateScale measures the ground distance across a seventh of the map width through the map
 * projection. It rounds that distance up to 2.5, 5 or 10 times a power of ten in metres, yards or
 * miles, and stores the result with a matching barWidth. drawScaleBar draws from that stored
 * state, so the bar shows a real distance only after updateScale has run. drawItem, measureItem
 * and itemExtent dispatch on item id 1 for the bar and 2 for the badge; measureText caches the
 * text metrics that drawBadge and itemExtent read. The constructor also creates 22 ScaleSegment
 * objects and links them into parent chains with colours, weights and density-dependent sizes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScaleBar extends Widget
{
	/** expansion flag */
	public boolean expanded = false;
	/** high density mode */
	public static boolean highDensity = false;
	/** all segments */	
	public ScaleSegment[] segments = new ScaleSegment[22];
	
	
	/** width of the bar */
	private int barWidth = 0;
	
	/** distance shown by the bar, in meters */
	private float distanceMeters;
	
	/** metres in the unit the distance was rounded in: 1, a yard or a mile */
	private float distanceScaleMultiplier = 1;
	
	/**
	 * These three metrics are cached by measureText for the last measured string; drawBadge and
	 * itemExtent read them, so a badge must be measured before it is drawn.
	 */
	private int charWidth = 0;
	private int textHeight = 0;
	private int textWidth = 0;
	/**
	 * Only its length is compared, so a new string of the same length reuses the old metrics.
	 */
	private String lastText = "";
	
	
	
	public ScaleBar(int x1, int y1, int x2, int y2) 
	{
		super(x1, y1, x2, y2, Colors.palette[2]);
		
		// Every slot is filled first, because buildSegments reads segments by index and passes
		// them to one another as parents.
		for (int i = 0; i < segments.length; i++)
		{
			segments[i] = new ScaleSegment(this);
		}

		// A box narrower than twice its height, e.g. 100x60, stores expanded false; 200x60 stores
		// true. Both branches end in buildSegments.
		if ((x2 - x1) < 2 * (y2 - y1))
		{
			buildSegments();
			expanded = false;
		} 
		else
		{
			rebuildSegments();
			expanded = true;
		}
		layout();
	}

	/** configures flags, colors, weights and parents of all segments */
	private void buildSegments() {
		ScaleSegment segment;
		
		// Parent links form chains such as 0, 2, 3, 4, 5 and 6, 7, 8, 9, 13, 12, with 11, 1 and 18
		// also hanging off segment 0.
		segment = segments[0];
		setSegmentColor(segment, 2293780);
		segment.setFillColor(Colors.palette[5]);
		segment.setBorderColor(Colors.palette[6]);
		segment.setWeight(50);
		
		segment = segments[11];
		setSegmentColor(segment, 2098177);
		segment.setOffset(10);
		segment.setPadding(8);
		segment.setParent(segments[0]);
		segment.setMode((byte) 1);
		segment.setWeight(14);
		
		segment = segments[1];
		setSegmentColor(segment, 2163716);
		segment.setParent(segments[0]);
		segment.setBorderColor(Colors.palette[32]);
		segment.setFillColor(Colors.palette[31]);
		segment.setWeight(6678);
		
		segment = segments[2];
		setSegmentColor(segment, 2163714);
		segment.setBorderColor(Colors.palette[8]);
		segment.setFillColor(Colors.palette[7]);
		segment.setOffset(-1);
		segment.setParent(segments[0]);
		segment.setWeight(3816192);
		
		// Besides a parent, segment 18 names segment 2 through setBelow, as segment 20 later names
		// segment 19.
		segment = segments[18];
		setSegmentColor(segment, 1053696);
		segment.setBorderColor(Colors.palette[1]);
		segment.setOffset(-8);
		segment.setBelow(segments[2]);
		segment.setParent(segments[0]);

		segment = segments[3];
		setSegmentColor(segment, 2163714);
		segment.setFillColor(Colors.palette[18]);
		segment.setOffset(-1);
		segment.setParent(segments[2]);
		
		segment = segments[4];
		setSegmentColor(segment, 2098178);
		segment.setOffset(-1);
		segment.setParent(segments[3]);
		
		segment = segments[5];
		setSegmentColor(segment, 2098178);
		segment.setOffset(-1);
		segment.setParent(segments[4]);
		
		segment = segments[6];
		setSegmentColor(segment, 2310212);
		segment.setBorderColor(Colors.palette[10]);
		segment.setFillColor(Colors.palette[9]);
		segment.setWeight(11058);
		
		segment = segments[7];
		setSegmentColor(segment, 10682884);
		segment.setParent(segments[6]);
		
		segment = segments[8];
		setSegmentColor(segment, 10682884);
		segment.setParent(segments[7]);
		
		segment = segments[9];
		setSegmentColor(segment, 2163201);
		segment.setFillColor(Colors.palette[43]);
		segment.setBorderColor(Colors.palette[44]);
		segment.setParent(segments[8]);
		segment.setWeight(10);
		
		segment = segments[13];
		setSegmentColor(segment, 2163201);
		segment.setFillColor(Colors.palette[3]);
		segment.setBorderColor(Colors.palette[4]);
		segment.setParent(segments[9]);
		
		segment = segments[19];
		setSegmentColor(segment, 2163202);
		segment.setFillColor(Colors.palette[68]);
		segment.setBorderColor(Colors.palette[69]);
		segment.setOffset(1);
		segment.setParent(segments[8]);
		segment.setWeight(1515288);
		
		segment = segments[20];
		setSegmentColor(segment, 2167296);
		segment.setFillColor(Colors.palette[45]);
		segment.setBorderColor(Colors.palette[46]);
		segment.setParent(segments[8]);
		segment.setBelow(segments[19]);
		segment.setOffset(-2);
		
		segment = segments[21];
		setSegmentColor(segment, 1049090);
		segment.setBorderColor(Colors.palette[47]);
		segment.setParent(segments[19]);
		
		// Segments 14 to 17 share palette colours 29 and 30 and form two pairs, 15 over 14 and 17
		// over 16; their sizes are set in applyDensity.
		segment = segments[15];
		setSegmentColor(segment, 5013770);
		segment.setBorderColor(Colors.palette[30]);
		segment.setFillColor(Colors.palette[29]);
		segment.setWeight(21);

		segment = segments[14];
		setSegmentColor(segment, 5014026);
		segment.setParent(segments[15]);
		segment.setBorderColor(Colors.palette[30]);
		segment.setFillColor(Colors.palette[29]);
		segment.setWeight(20);

		segment = segments[17];
		setSegmentColor(segment, 5013769);
		segment.setBorderColor(Colors.palette[30]);
		segment.setFillColor(Colors.palette[29]);
		segment.setWeight(54);
		
		segment = segments[16];
		setSegmentColor(segment, 5014025);
		segment.setParent(segments[17]);
		segment.setBorderColor(Colors.palette[30]);
		segment.setFillColor(Colors.palette[29]);
		segment.setWeight(15390);
		
		segment = segments[12];
		setSegmentColor(segment, 4194817);
		segment.setMode((byte) 2);
		segment.setPadding(-5);
		segment.setParent(segments[13]);
		
		// Sizes and flags are applied last from the static highDensity setting.
		applyDensity();
	}

	/**
	 * Identical to buildSegments; the constructor's two branches differ only in the expanded value
	 * they store.
	 */
	private void rebuildSegments() {
		buildSegments();
	} 
	
	
	
	/**
	 * highDensity is static, so the new value holds for every ScaleBar, but only this instance's
	 * segments are reapplied here.
	 */
	public void setDense(boolean flag)
	{	
		highDensity = flag;
		applyDensity();
	}
	
	/**
	 * High density scales segments 14 to 17 from 170 to 255 and adds bit 0x800000 to their flag.
	 * Segments 19, 9 and 6 always get only the base flag, without that bit.
	 */
	private void applyDensity()
	{
		int baseFlag;
		int flag;
		float szscale;
		
		if (highDensity)
		{
			szscale = 1.5f;
			baseFlag = 0x400000;
			flag = baseFlag | 0x800000;
		} 
		else
		{
			szscale = 1;
			baseFlag = 0x200000;
			flag = baseFlag;
		}
		
		segments[14].setWidth((int) (170 * szscale));
		segments[14].setHeight((int) (170 * szscale));
		segments[14].setFlags(flag);
	
		segments[15].setWidth((int) (170 * szscale));
		segments[15].setHeight((int) (170 * szscale));
		segments[15].setFlags(flag);
	
		segments[17].setWidth((int) (170 * szscale));
		segments[17].setHeight((int) (170 * szscale));
		segments[17].setFlags(flag);
	
		segments[16].setWidth((int) (170 * szscale));
		segments[16].setHeight((int) (170 * szscale));
		segments[16].setFlags(flag);
		
		segments[1].setFlags(flag);
		segments[2].setFlags(flag);
		
		segments[19].setFlags(baseFlag);
		segments[9].setFlags(baseFlag);
		segments[6].setFlags(baseFlag);
		
		segments[11].setFlags(flag);
	}
	
	
	/**
	 * Item id 1 is the scale bar and 2 the badge; any other id draws nothing.
	 */
	protected void drawItem(Graphics g, byte id, String text, int x, int y) 
	{
		switch (id) {
		case 1:
			drawScaleBar(g, x, y);
			break;
		case 2:
			drawBadge(g, text, x, y);
			break;
		}
	}

	protected int measureItem(byte id, String text, Font fnt) {
		switch (id) {
		case 1:
			// The bar's lines run from x to x+barWidth inclusive, so barWidth 60 needs 61.
			return barWidth + 1;
		case 2:
			return measureText(fnt, text);
		}
		return 0;
	}

	protected int itemExtent(byte id, int widthOrHeight) {
		switch (id) {
		case 1:
			// The bar adds 4 to the given size; the badge is a circle whose diameter is the cached
			// textWidth.
			return widthOrHeight + 4;
		case 2:
			return textWidth;
		}
		return 0;
	}
	
	public void drawScaleBar(Graphics g, int x, int y)
	{
		// Two horizontal lines at y+2 and y+3 form the bar, and end ticks run from y to y+5.
		g.setColor(Colors.palette[28]);
		g.setStrokeStyle(Graphics.SOLID);
		int x2 = x + barWidth;
		g.drawLine(x, y + 2, x2, y + 2);
		g.drawLine(x, y + 3, x2, y + 3);
		g.drawLine(x, y, x, y + 5);
		g.drawLine(x + barWidth, y, x2, y + 5);
		
		if (!Settings.isMetric((byte) 60))
		{
			// The unit updateScale rounded in: 4023 m shows 2.5mi, and 2286 m shows 2500yd.
			if (distanceScaleMultiplier > 1)
			{
				g.drawString(format(distanceMeters / 1609.344F) + "mi",
						x + barWidth / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
			} else
			{
				g.drawString(format(distanceMeters / 0.9144) + "yd",
						x + barWidth / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
			}			
		} else
		{
			// Exactly 1000 m stays in metres and shows 1000m; only larger values switch to km.
			if (distanceMeters > 1000)
			{
				// Kilometres keep the fraction, e.g. 2500 m shows 2.5km.
				g.drawString(format(distanceMeters / 1000) + "km",
						x + barWidth / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
			} else
			{
				g.drawString(format(distanceMeters) + "m",
						x + barWidth / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
			}			
		}
	}
	
	public void updateScale(MapCanvas map)
	{
		try 
		{
			GeoPoint p1 = new GeoPoint();
			GeoPoint p2 = new GeoPoint();
			// The reference span is a seventh of the map width; a width of 420 gives 60.
			int scaleWidth = map.width / 7;
			// Both points lie on row 10, so their distance is the ground length of the horizontal
			// span.
			map.getProjection().pixelToLatLon(10, 10, p1);
			map.getProjection().pixelToLatLon(10 + scaleWidth, 10, p2);
			float metersInPixels = AngleUtil.distance(p1, p2);
			// Reset to metres; imperial mode then uses miles above one mile and yards otherwise.
			distanceScaleMultiplier = 1;
			
			if (!Settings.isMetric((byte) 60))
			{
				if (metersInPixels > 1609.344)
				{
					distanceScaleMultiplier = 1609.344F;
				} else
				{
					distanceScaleMultiplier = 0.9144F;
				}
			}
			
			// round the distance to 2.5, 5 or 10 times a power of ten
			int metersInPixelsLog10 = (int) (MathUtil.log10(metersInPixels / distanceScaleMultiplier) / MathUtil.log10(10.0f));
			// For example, 3700 m in metric gives exponent 3. It is not under 2500 but is under
			// 5000, so distanceMeters becomes 5000. The chosen value is rounded up, never down.
			if (metersInPixels / distanceScaleMultiplier < 2.5 * MathUtil.pow(10.0f, metersInPixelsLog10))
			{
				distanceMeters = 2.5f * MathUtil.pow(10.0f, metersInPixelsLog10) * distanceScaleMultiplier;
			} else if (metersInPixels / distanceScaleMultiplier < 5 * MathUtil.pow(10.0f, metersInPixelsLog10))
			{
				distanceMeters = 5 * MathUtil.pow(10.0f, metersInPixelsLog10) * distanceScaleMultiplier;
			} else
			{
				distanceMeters = 10 * MathUtil.pow(10.0f, metersInPixelsLog10) * distanceScaleMultiplier;
			}
			// Scales the span to the rounded distance: 60 * 5000 / 3700 gives 81, so the bar is
			// usually wider than scaleWidth.
			barWidth = (int) (scaleWidth * distanceMeters / metersInPixels);
		}
		catch (Exception e) 
		{
			// A failure is only printed; distanceMeters and barWidth keep their earlier values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Rounds to tenths and drops a zero fraction: 2.5 gives "2.5", and 5 gives "5".
	 */
	private static String format(double distance) {
		// Adding 0.5 before the cast rounds positive values half up: 2.46 gives 25 tenths, shown
		// as 2.5.
		int tenths = (int) (distance * 10 + 0.5);
		return tenths / 10 + (tenths % 10 == 0 ? "" : "." + tenths % 10);
	}
	
	private int measureText(Font font, String string) {
		// Remeasures only when the length changes; otherwise the cached values are returned
		// unchanged.
		if (string.length() != lastText.length()) {
			textWidth = font.stringWidth(string);
			charWidth = font.charWidth('0');
			textHeight = font.getHeight();
			// Four '0' widths of margin make the circle wider than the text: a 30-wide string with
			// a 6-wide '0' gives textWidth 54.
			textWidth += charWidth * 4;
			lastText = string;
		}

		return textWidth;
	}
	
	private void drawBadge(Graphics g, String text, int x, int y) {
		// outer circle
		g.setColor(Colors.palette[33]);
		g.fillArc(x, y, textWidth, textWidth, 0, 360);

		// inner circle
		g.setColor(Colors.palette[34]);
		// The inner circle is inset by one charWidth on every side, leaving a ring of that width.
		g.fillArc(x + charWidth, y + charWidth, textWidth - charWidth * 2, textWidth - charWidth * 2, 0, 360);

		g.setColor(Colors.palette[35]);
		// The text is centred horizontally, and its top sits half a line above the circle's
		// centre, which centres it vertically.
		g.drawString(text, x + textWidth / 2, (y + textWidth / 2 - textHeight / 2), Graphics.TOP
				| Graphics.HCENTER);
	}

}
