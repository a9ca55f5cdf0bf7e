package unnamed;

public class WrappedLabel
{
	private TextPaint font;
	
	/**
	 * Wrapped text lines.
	 */
	private String [] lines;
	private int maxWidth;
	private String text;
	
	public WrappedLabel(TextPaint font, String text, int w)
	{
		this.maxWidth = w;
		this.font = font;
		setText(text);
	}
	
	public void draw(GraphicsCanvas c, int xMin,int yMin, int alignment) {
		drawLines(c, font, lines, xMin, yMin, alignment);
	}
	
	public void setText(String text) {
		this.text = text;
		this.lines = wrapLines(font, this.maxWidth, this.text);
	}
	
	private static void drawLines(GraphicsCanvas c, TextPaint font, String [] lines, int xMin,int yMin, int alignment) {
		// Lines are spaced by the font line height plus 3 pixels.
		int ys = font.getLineHeight() + 3;
		c.setFont(font);	
		for (int i = 0; i < lines.length; i++) {	
			c.drawTextAligned(lines[i], xMin, yMin, alignment);	
			yMin += ys;	
		}
	} 	
	
	
	/**
	 * @return an array of String objects representing linebreaks at best. If the given string is empty,
	 *   a valid array with length 0 is returned.
	 */
	private static String [] wrapLines(TextPaint font, int maxTextWidth, String t)
	{
		String toAppend;
		ObjectArrayList result=new ObjectArrayList();
		
		// Delimiters are returned as tokens, so spaces, hyphens and commas stay in the lines and
		// newlines force a break.
		Tokenizer tk=new Tokenizer(t.trim()," -,\n", true);
		
		StringBuffer sb=new StringBuffer();
		int thisWidth;
		int lineWidth=0;
		
		while (tk.hasMoreTokens()) { 
			
			toAppend=tk.nextToken();
			thisWidth=font.measureString(toAppend);
			// Regard the case of words that are bigger than maxTextWidth
			if (toAppend.equals("\n")  
					|| lineWidth+thisWidth > maxTextWidth && lineWidth>0) {
				
				result.append(sb.toString());
				sb=new StringBuffer();
				lineWidth=0;
				if (toAppend.equals("\n")) {
					continue;
				}
			}
			lineWidth+=thisWidth;
			sb.append(toAppend);
		}
		
		

		// Append last line, if available.
		if (sb.length()>0) {
			result.append(sb.toString());
		}

		String [] resarray=new String[result.size()];
		for (int i = 0; i < resarray.length; i++) {
			resarray[i]=(String)result.get(i);
		}
		return resarray;
	} 
}
