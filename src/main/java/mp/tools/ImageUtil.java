/*
 * Image helpers built on ImageIO and Java2D: a check that a file decodes as an image, a thumbnail
 * writer and two watermark writers. The thumbnail path decodes a file, shrinks it proportionally
 * onto a new RGB image and writes it under a random name in a target folder, returning null on any
 * failure. Both watermark methods pass an anonymous Press callback to press, which decodes the
 * source URL with the first matching reader and copies it onto an RGB canvas. It then applies the
 * optional rotation and lets the callback draw, before encoding in the source's own format to the
 * caller's stream.
 */
package mp.tools;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.log4j.Logger;

public class ImageUtil {

	private static Logger logger = Logger.getLogger("ImageUtil");

	/**
	 * 是否为可识别的图片文件
	 * @param file
	 * @return
	 */
	public static boolean isImage(File file) {
		try {
			// ImageIO.read gives null when no installed reader accepts the content, so a readable
			// text file counts as not an image; a read error throws and also ends as false.
			return file.isFile() && ImageIO.read(file) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 生成缩略图：等比缩放到smSize以内，保存在tempPath下
	 * @param filePath 原图路径
	 * @param tempPath 缩略图目录
	 * @param smSize 缩略图最长边
	 * @return 缩略图文件，失败返回null
	 */
	public static File getSmallImg(String filePath, String tempPath, int smSize) {
		try {
			BufferedImage src = ImageIO.read(new File(filePath));
			// A non-positive smSize is refused here; otherwise the scale would be zero or less and
			// the max(1, ...) floors below would quietly produce a 1x1 thumbnail.
			if (src == null || smSize <= 0) {
				return null;
			}
			// The scale is capped at 1, so images already within smSize keep their size; e.g.
			// 300x200 with smSize 100 gives scale 1/3 and a 100x66 thumbnail, the height truncated
			// from 66.67.
			double scale = Math.min(1.0, (double) smSize / Math.max(src.getWidth(), src.getHeight()));
			// The floor of 1 keeps very thin images drawable: 1000x2 at smSize 100 would otherwise
			// get height 0, which BufferedImage rejects.
			int width = Math.max(1, (int) (src.getWidth() * scale));
			int height = Math.max(1, (int) (src.getHeight() * scale));
			// The RGB target has no alpha channel, so transparent source areas come out over the
			// black the new image starts with.
			BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.drawImage(src.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
			g.dispose();

			// The output format follows the source suffix, lowercased: "scan.JPG" gives "jpg".
			// With no dot the whole path is taken, which normally matches no writer and falls back
			// to png.
			String format = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
			if (!ImageIO.getImageWritersBySuffix(format).hasNext()) {
				format = "png";
			}
			File dir = new File(tempPath);
			dir.mkdirs();
			File smallFile = new File(dir, UUID.randomUUID().toString().replace("-", "") + "_SM." + format);
			ImageIO.write(small, format, smallFile);
			return smallFile;
		} catch (Exception e) {
			logger.error("生成缩略图失败：" + filePath, e);
			return null;
		}
	}

	/**
	 * 图片水印：水印图居中叠加在原图上
	 * @param mark 水印图
	 * @param src 原图URL
	 * @param out 输出
	 * @param degree 水印旋转角度，null不旋转
	 */
	public static void pressImg(final Image mark, URL src, OutputStream out, Integer degree) throws IOException {
		press(src, out, degree, new Press() {
			public void draw(Graphics2D g, BufferedImage image) {
				// SRC_ATOP at 0.5 blends the mark at half strength over the canvas pixels. The
				// integer halves centre it, and a mark larger than the image gets negative offsets
				// and is clipped.
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.5f));
				g.drawImage(mark, (image.getWidth() - mark.getWidth(null)) / 2, (image.getHeight() - mark.getHeight(null)) / 2, null);
			}
		});
	}

	/**
	 * 文字水印：文字按间隔平铺在原图上
	 * @param keyFlag 水印标识（批次代码&法人号）
	 * @param text 水印文字
	 * @param src 原图URL
	 * @param fontName 字体
	 * @param fontStyle 字体样式
	 * @param color 颜色RGB
	 * @param fontSize 字号
	 * @param alpha 透明度
	 * @param degree 旋转角度，null不旋转
	 * @param xMove 水平间隔
	 * @param yMove 垂直间隔
	 * @param out 输出
	 */
	public static void pressText(String keyFlag, final String text, URL src, final String fontName, final int fontStyle,
			final int color, final int fontSize, final float alpha, Integer degree, final int xMove, final int yMove,
			OutputStream out) throws IOException {
		logger.debug("文字水印[" + keyFlag + "]：" + text);
		press(src, out, degree, new Press() {
			public void draw(Graphics2D g, BufferedImage image) {
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.setColor(new Color(color));
				g.setFont(new Font(fontName, fontStyle, fontSize));
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
				int textWidth = g.getFontMetrics().stringWidth(text);
				int textHeight = g.getFontMetrics().getHeight();
				// Tiles left to right in steps of text width plus xMove; e.g. text 60 wide with
				// xMove 40 on a 300-wide image draws columns at 0, 100 and 200.
				for (int x = 0; x < image.getWidth(); x += textWidth + xMove) {
					// y is a baseline, so starting at textHeight keeps the first row inside the
					// image, and running to height + textHeight adds a partly visible last row.
					for (int y = textHeight; y < image.getHeight() + textHeight; y += textHeight + yMove) {
						g.drawString(text, x, y);
					}
				}
			}
		});
	}

	/**
	 * Drawing step for press: it receives the canvas graphics after the source copy and any
	 * rotation, and press disposes them afterwards.
	 */
	private interface Press {
		void draw(Graphics2D g, BufferedImage image);
	}

	/** 读取原图，按角度旋转后叠加水印，按原图的格式输出 */
	private static void press(URL src, OutputStream out, Integer degree, Press press) throws IOException {
		InputStream in = src.openStream();
		ImageInputStream imageIn = null;
		ImageReader reader = null;
		try {
			imageIn = ImageIO.createImageInputStream(in);
			Iterator<ImageReader> readers = ImageIO.getImageReaders(imageIn);
			if (!readers.hasNext()) {
				throw new IOException("不是图片：" + src);
			}
			reader = readers.next();
			reader.setInput(imageIn);
			BufferedImage srcImage = reader.read(0);
			// Drawing onto a fresh RGB canvas gives the callbacks a writable image whatever colour
			// model the source was decoded with.
			BufferedImage image = new BufferedImage(srcImage.getWidth(), srcImage.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.drawImage(srcImage, 0, 0, null);
			if (degree != null) {
				// The rotation is set after the source is drawn, so only the watermark is turned,
				// about the image centre.
				g.rotate(Math.toRadians(degree), image.getWidth() / 2.0, image.getHeight() / 2.0);
			}
			press.draw(g, image);
			g.dispose();
			// The image is encoded with the reader's format name; out is written but not closed,
			// so the caller still owns it.
			ImageIO.write(image, reader.getFormatName(), out);
		} finally {
			if (reader != null) {
				reader.dispose();
			}
			if (imageIn != null) {
				imageIn.close();
			}
			in.close();
		}
	}
}
