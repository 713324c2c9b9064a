/*
 * Holds watermark settings as plain values: text, font, style, RGB color, size, transparency and
 * slant. The setters do no range checks.
 */
package mp.model;

public class WatermarkBean {

	/**水印文字*/
	private String content;
	/**字体*/
	private String fontName;
	/**字体样式*/
	private int bold;
	/**颜色RGB*/
	private int color;
	/**字号*/
	private int fontSize;
	/**透明度*/
	private double alpha;
	/**倾斜：0-水平；1-向左倾斜；2-向右倾斜*/
	private int gradient;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getBold() {
		return bold;
	}

	public void setBold(int bold) {
		this.bold = bold;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public int getGradient() {
		return gradient;
	}

	/**
	 * Values other than 0, 1 or 2 are stored as given.
	 */
	public void setGradient(int gradient) {
		this.gradient = gradient;
	}
}
