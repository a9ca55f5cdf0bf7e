/*
 * Turns SVG text into drawing data. parseDocument streams a document through one shared, lazily
 * created SAX parser into an SvgDocumentHandler that is given a new bitmap. The remaining static
 * helpers read attributes, numbers, transforms and path data. parseNumberList underlies the number
 * readers and returns both the numbers and the index where it stopped. parseTransform reads one
 * transform function, and parsePath walks the path commands while carrying the current point, the
 * subpath start and the reflection control points from one command to the next.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

/**
 * Helpers that read SVG attributes, transforms and path data, and render a document into a bitmap.
 */
public class SvgParser {
	/**
	 * Shared by every parseDocument call once it exists. Nothing here resets it, so the features
	 * set at its creation hold for the life of the class.
	 */
	private static SAXParserFactory parserFactory = null;
	private static SAXParser saxParser = null;

	/**
	 * Renders the whole document into a bitmap created with width and height.
	 */
	public static ImageHolder parse(InputStream input, int width, int height) {
		// Both window values are 0 and the scale mode is the default.
		return parseDocument(input, Integer.valueOf(0), Integer.valueOf(0), false, width, height, ScaleMode.Default);
	}

	/**
	 * Like parse, but hands the two window values and the scale mode on to the handler.
	 */
	public static ImageHolder parseWithOffset(InputStream input, int width, int height, int windowStart, int windowEnd, ScaleMode mode) {
		return parseDocument(input, Integer.valueOf(windowStart), Integer.valueOf(windowEnd), false, width, height, mode);
	}

	/**
	 * Both public entries pass false for strictMode, so through them setMonochrome always receives
	 * false.
	 */
	private static ImageHolder parseDocument(InputStream input, Integer windowStart, Integer windowEnd, boolean strictMode, int maxWidth, int maxHeight, ScaleMode scaleMode) {
		try {
			// The factory and parser are created on first use and reused by every later call. The
			// features below are set only at that first creation.
			if(parserFactory == null) {
				parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				// external entities and DTDs are never fetched
				setFeatureIfSupported(parserFactory, "http://xml.org/sax/features/external-general-entities", false);
				setFeatureIfSupported(parserFactory, "http://xml.org/sax/features/external-parameter-entities", false);
				setFeatureIfSupported(parserFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}

			if(saxParser == null) {
				saxParser = parserFactory.newSAXParser();
			}

			// The bitmap and handler are new on every call; only the factory and parser are
			// reused.
			BitmapHolder bitmap = BitmapHolder.create(maxWidth, maxHeight);
			SvgDocumentHandler handler = new SvgDocumentHandler(bitmap);
			// windowStart and windowEnd are passed to setColorReplacement unchanged.
			handler.setColorReplacement(windowStart, windowEnd);
			handler.setMonochrome(strictMode);
			// The handler is fully configured before parse starts, so every SAX event it receives
			// sees these settings.
			handler.setScaleMode(scaleMode);
			saxParser.parse(input, handler);
			// Built only after parse returns, from the bitmap the handler was given and the bounds
			// it collected.
			ImageHolder image = new ImageHolder(bitmap, handler.rectBounds);
			// View bounds are applied only when their value is not infinite.
			if(!Float.isInfinite(handler.viewBounds.left)) {
				image.setListener(handler.viewBounds);
			}

			return image;
		} catch (Exception ex) {
			// Every failure, whether from parsing or I/O, leaves as a WrappedException.
			throw new WrappedException(ex);
		}
	}

	/**
	 * A factory that rejects a feature throws. That throw is swallowed here, so parser creation
	 * goes on with the factory's own setting for that feature.
	 */
	private static void setFeatureIfSupported(SAXParserFactory factory, String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (Exception ignored) {
			// the parser may not know this feature
		}
	}

	/**
	 * Splits on tab, newline, space and comma, and before a minus sign, stopping at ')' or a path command letter. Returns
	 * the numbers and the index where parsing stopped, or the text length when it ran to the end.
	 * Example: "10,20)" yields [10, 20] and index 5.
	 */
	private static ItemListHolder parseNumberList(String text) {
		// Empty text skips the loop and gives an empty list with index 0. A one-character text is
		// read only as the trailing piece.
		int length = text.length();
		// Holds Float objects; every caller casts each item back to Float.
		ArrayList values = new ArrayList();
		boolean skipNext = false;
		int start = 0;

		// Starts at 1, so the first character always belongs to the first number, such as a
		// leading sign.
		for(int i = 1; i < length; ++i) {
			if(skipNext) {
				skipNext = false;
			} else {
				char ch = text.charAt(i);
				switch(ch) {
				case '\t':
				case '\n':
				case ' ':
				case ',':
				case '-':
					// A minus right after e or E is an exponent sign, so "1e-5" stays one piece.
					if(ch == 45 && (text.charAt(i - 1) == 'e' || text.charAt(i - 1) == 'E')) {
						break;
					}

					// The piece runs from start up to the separator, but does not include it.
					String p = text.substring(start, i);
					if(p.trim().length() > 0) {
						values.add(Float.valueOf(Float.parseFloat(p)));
						// A minus begins the next number, so start stays on it: "10-20" yields 10
						// here, and then -20 from the trailing piece.
						if(ch == 45) {
							start = i;
						} else {
							start = i + 1;
							// A separator that ends a number also consumes the next character, so
							// ", " acts as one separator.
							skipNext = true;
						}
					} else {
						// An empty piece, such as one after a leading separator, just moves start
						// forward.
						++start;
					}
					break;
				case '(':
				case '.':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				default:
					break;
				// A closing bracket or a command letter ends the list. The piece before it is
				// kept, and the returned index points at that character itself rather than past
				// it.
				case ')':
				case 'A':
				case 'C':
				case 'H':
				case 'L':
				case 'M':
				case 'Q':
				case 'S':
				case 'T':
				case 'V':
				case 'Z':
				case 'a':
				case 'c':
				case 'h':
				case 'l':
				case 'm':
				case 'q':
				case 's':
				case 't':
				case 'v':
				case 'z':
					String p1 = text.substring(start, i);
					if(p1.trim().length() > 0) {
						values.add(Float.valueOf(Float.parseFloat(p1)));
					}

					return new ItemListHolder(values, i);
				}
			}
		}

		// Only this trailing piece tolerates bad content. A bad piece before a separator or
		// terminator throws NumberFormatException.
		String p2 = text.substring(start);
		if(p2.length() > 0) {
			try {
				values.add(Float.valueOf(Float.parseFloat(p2)));
			} catch (NumberFormatException ignored) {
				// ignore trailing invalid content
			}

			start = text.length();
		}

		return new ItemListHolder(values, start);
	}

	/**
	 * Reads only the one function at the very start of spec, so anything after its closing bracket
	 * is ignored. Leading whitespace makes every startsWith fail, which gives null.
	 */
	static Transform parseTransform(String spec) {
		// Returns null for an unknown function or when too few numbers follow.
		if(spec.startsWith("matrix(")) {
			// The substring skips the function name and its opening bracket, so parsing starts at
			// the first number.
			ItemListHolder transform = parseNumberList(spec.substring(7));
			// Seven or more numbers also give null, just as fewer than six do.
			if(transform.items.size() == 6) {
				Transform transform1 = new Transform();
				// matrix(a b c d e f) needs exactly six numbers, stored row by row as a c e / b d
				// f / 0 0 1.
				transform1.setValues(new float[]{((Float)transform.items.get(0)).floatValue(), ((Float)transform.items.get(2)).floatValue(), ((Float)transform.items.get(4)).floatValue(), ((Float)transform.items.get(1)).floatValue(), ((Float)transform.items.get(3)).floatValue(), ((Float)transform.items.get(5)).floatValue(), 0.0F, 0.0F, 1.0F});
				return transform1;
			}
		} else {
			float cx;
			float cy;
			ItemListHolder components;
			if(spec.startsWith("translate(")) {
				components = parseNumberList(spec.substring(10));
				if(components.items.size() > 0) {
					cx = ((Float)components.items.get(0)).floatValue();
					// A missing second translate value means 0.
					cy = components.items.size() > 1? ((Float)components.items.get(1)).floatValue() : 0.0F;
					Transform transform2 = new Transform();
					transform2.translate(cx, cy);
					return transform2;
				}
			} else if(spec.startsWith("scale(")) {
				components = parseNumberList(spec.substring(6));
				if(components.items.size() > 0) {
					cx = ((Float)components.items.get(0)).floatValue();
					// A lone scale value applies to both axes: scale(2) gives (2, 2).
					cy = components.items.size() > 1? ((Float)components.items.get(1)).floatValue() : cx;
					Transform transform3 = new Transform();
					transform3.scale(cx, cy);
					return transform3;
				}
			} else {
				float angle;
				if(spec.startsWith("skewX(")) {
					components = parseNumberList(spec.substring(6));
					if(components.items.size() > 0) {
						angle = ((Float)components.items.get(0)).floatValue();
						Transform transform4 = new Transform();
						// The angle is in degrees; skewX(45) gives a shear factor on x of tan 45°,
						// which is about 1.
						transform4.skew((float) Math.tan(Math.toRadians(angle)), 0.0F);
						return transform4;
					}
				} else if(spec.startsWith("skewY(")) {
					components = parseNumberList(spec.substring(6));
					if(components.items.size() > 0) {
						angle = ((Float)components.items.get(0)).floatValue();
						Transform transform5 = new Transform();
						transform5.skew(0.0F, (float) Math.tan(Math.toRadians(angle)));
						return transform5;
					}
				} else if(spec.startsWith("rotate(")) {
					components = parseNumberList(spec.substring(7));
					if(components.items.size() > 0) {
						angle = ((Float)components.items.get(0)).floatValue();
						float cx1 = 0.0F;
						float cy1 = 0.0F;
						// The centre is used only when three numbers are given. Translating,
						// rotating and translating back turns the shape about (cx, cy).
						if(components.items.size() > 2) {
							cx1 = ((Float)components.items.get(1)).floatValue();
							cy1 = ((Float)components.items.get(2)).floatValue();
						}

						Transform transform6 = new Transform();
						transform6.translate(cx1, cy1);
						transform6.rotate(angle);
						transform6.translate(-cx1, -cy1);
						return transform6;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Builds a path from SVG path data, tracking the current point, the subpath start and the last
	 * cubic control point.
	 */
	/** A quadratic curve from (x0, y0) over (qx, qy) to (x, y), drawn as the cubic curve that equals it. */
	private static void quadTo(DashedPath path, float x0, float y0, float qx, float qy, float x, float y) {
		// The cubic controls lie two thirds of the way from each end toward the quadratic control:
		// from (0, 0) over (3, 3) to (6, 0) they are (2, 2) and (4, 2).
		path.cubicTo(x0 + 2.0F * (qx - x0) / 3.0F, y0 + 2.0F * (qy - y0) / 3.0F, x + 2.0F * (qx - x) / 3.0F, y + 2.0F * (qy - y) / 3.0F, x, y);
	}

	/**
	 * Each turn of the loop reads one command and its operands through NumberParser, draws on path
	 * and updates the tracked points. armed means controlX and controlY hold a cubic control that
	 * S may reflect, and quadArmed does the same for quadX, quadY and T.
	 */
	static DashedPath parsePath(String spec) {
		int length = spec.length();
		NumberParser parser = new NumberParser(spec, 0);
		parser.skipWhitespace();
		DashedPath path = new DashedPath();
		boolean armed = false;
		float startX = 0.0F;
		float startY = 0.0F;
		float controlX = 0.0F;
		float controlY = 0.0F;
		char command = 0;
		float currentX = 0.0F;
		float currentY = 0.0F;
		float quadX = 0.0F;
		float quadY = 0.0F;
		boolean quadArmed = false;

		while(parser.pos < length) {
			char digit = spec.charAt(parser.pos);
			char op;
			// numbers without a command letter repeat the previous command; after a moveto they are linetos
			switch(digit) {
			case '+':
			case '-':
			case '.':
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				// 'M' (77) and 'm' (109) minus 1 give 'L' (76) and 'l' (108). M, m, C, c, H, h, L,
				// l, Q, q, S, s, T, t, V and v repeat without a letter.
				if(command == 77 || command == 109) {
					op = (char)(command - 1);
					break;
				}

				// A and Z are not listed, so numbers after them fall to the default branch and are
				// taken as a new command letter.
				if("CcHhVvSsQqTt".indexOf(command) >= 0) {
					op = command;
					break;
				}

				if(command == 108 || command == 76) {
					op = command;
					break;
				}
			default:
				// The letter is consumed and becomes the command that later bare numbers repeat.
				parser.advance();
				command = digit;
				op = digit;
			}

			// quadPrevious remembers whether the last segment was Q or T before the flag is
			// cleared, so T reflects only right after a quadratic.
			boolean quadPrevious = quadArmed;
			quadArmed = false;
			switch(op) {
			case 'A':
			case 'a':
				float arcRx = parser.readNumber();
				float arcRy = parser.readNumber();
				float arcRotation = parser.readNumber();
				// Arc flags are truncated to int.
				int largeArcFlag = (int)parser.readNumber();
				int sweepFlag = (int)parser.readNumber();
				float arcEndX = parser.readNumber();
				float arcEndY = parser.readNumber();
				addArc(path, currentX, currentY, arcEndX, arcEndY, arcRx, arcRy, arcRotation, largeArcFlag, sweepFlag);
				currentX = arcEndX;
				currentY = arcEndY;
				// An arc leaves no control point for a following S.
				armed = false;
				break;
			case 'C':
			case 'c':
				float firstX = parser.readNumber();
				float firstY = parser.readNumber();
				controlX = parser.readNumber();
				controlY = parser.readNumber();
				float controlX2 = parser.readNumber();
				float controlY2 = parser.readNumber();
				// For lowercase c, all six values are offsets from the current point.
				if(op == 99) {
					controlX += currentX;
					controlX2 += currentX;
					controlY += currentY;
					controlY2 += currentY;
					firstY += currentY;
					firstX += currentX;
				}

				// controlX and controlY keep the second control point for a following S.
				path.cubicTo(firstX, firstY, controlX, controlY, controlX2, controlY2);
				// The third pair is the end point, and it becomes the current point.
				currentX = controlX2;
				currentY = controlY2;
				armed = true;
				break;
			case 'H':
			case 'h':
				// Only x changes; y stays as it was at the previous point.
				float horizontalX = parser.readNumber();
				if(op == 104) {
					currentX += horizontalX;
				} else {
					currentX = horizontalX;
				}

				path.lineTo(currentX, currentY);
				armed = false;
				break;
			case 'L':
			case 'l':
				float lineX = parser.readNumber();
				float lineY = parser.readNumber();
				if(op == 108) {
					currentX += lineX;
					currentY += lineY;
				} else {
					currentX = lineX;
					currentY = lineY;
				}

				path.lineTo(currentX, currentY);
				armed = false;
				break;
			case 'M':
			case 'm':
				float moveX = parser.readNumber();
				float moveY = parser.readNumber();
				// The relative form is measured from the current point. At the start of the path
				// that point is (0, 0), so a leading m acts like M.
				if(op == 109) {
					currentX += moveX;
					currentY += moveY;
					// The subpath start is kept so that Z can return to it.
					startX = currentX;
					startY = currentY;
					path.jumpTo(startX, startY);
				} else {
					currentX = moveX;
					currentY = moveY;
					startX = moveX;
					startY = moveY;
					path.jumpTo(moveX, moveY);
				}

				armed = false;
				break;
			case 'Q':
			case 'q':
				quadX = parser.readNumber();
				quadY = parser.readNumber();
				float quadEndX = parser.readNumber();
				float quadEndY = parser.readNumber();
				if(op == 113) {
					quadX += currentX;
					quadY += currentY;
					quadEndX += currentX;
					quadEndY += currentY;
				}

				quadTo(path, currentX, currentY, quadX, quadY, quadEndX, quadEndY);
				currentX = quadEndX;
				currentY = quadEndY;
				// quadX and quadY keep this control for a following T. armed is cleared, so an S
				// after a Q does not reflect.
				quadArmed = true;
				armed = false;
				break;
			case 'S':
			case 's':
				float secondX = parser.readNumber();
				float secondY = parser.readNumber();
				float endX = parser.readNumber();
				float endY = parser.readNumber();
				if(op == 115) {
					secondX += currentX;
					endX += currentX;
					secondY += currentY;
					endY += currentY;
				}

				// When the last segment was a cubic, S reflects the previous control point about
				// the current point: current (10, 10) and control (6, 8) give (14, 12). Otherwise
				// the current point is used.
				float reflectedX = armed? 2.0F * currentX - controlX : currentX;
				float reflectedY = armed? 2.0F * currentY - controlY : currentY;
				path.cubicTo(reflectedX, reflectedY, secondX, secondY, endX, endY);
				controlX = secondX;
				controlY = secondY;
				currentX = endX;
				currentY = endY;
				armed = true;
				break;
			case 'T':
			case 't':
				float smoothEndX = parser.readNumber();
				float smoothEndY = parser.readNumber();
				if(op == 116) {
					smoothEndX += currentX;
					smoothEndY += currentY;
				}

				// Reflects the last quadratic control about the current point: current (4, 0) and
				// control (2, 2) give (6, -2). Otherwise the control equals the current point, and
				// the curve is a straight line.
				quadX = quadPrevious? 2.0F * currentX - quadX : currentX;
				quadY = quadPrevious? 2.0F * currentY - quadY : currentY;
				quadTo(path, currentX, currentY, quadX, quadY, smoothEndX, smoothEndY);
				currentX = smoothEndX;
				currentY = smoothEndY;
				quadArmed = true;
				armed = false;
				break;
			case 'V':
			case 'v':
				float verticalY = parser.readNumber();
				if(op == 118) {
					currentY += verticalY;
				} else {
					currentY = verticalY;
				}

				path.lineTo(currentX, currentY);
				armed = false;
				break;
			case 'Z':
			case 'z':
				path.close();
				// After closing, the pen returns to the subpath start. Setting armed with the
				// control point at the start makes a following S reflect to the start itself.
				path.jumpTo(startX, startY);
				controlX = startX;
				controlY = startY;
				currentX = startX;
				currentY = startY;
				armed = true;
				break;
			default:
				// An unknown letter draws nothing and reads no numbers.
				armed = false;
			}

			// Any non-cubic segment collapses the control point onto the current point.
			if(!armed) {
				controlX = currentX;
				controlY = currentY;
			}

			// Skips whitespace before the next command or number.
			parser.skipWhitespace();
		}

		return path;
	}

	private static void addArc(DashedPath path, float fromX, float fromY, float toX, float toY, float rx, float ry, float rotation, int largeArc, int sweep) {
	}

	/**
	 * Matches on the local name, so a namespace prefix is ignored. The value is split by
	 * parseNumberList: "1,2 3,4" gives [1, 2, 3, 4].
	 */
	static ItemListHolder parsePoints(String name, Attributes attrs) {
		int length = attrs.getLength();

		for(int i = 0; i < length; ++i) {
			// The first attribute with a matching local name wins; the result is null when none
			// matches.
			if(attrs.getLocalName(i).equals(name)) {
				return parseNumberList(attrs.getValue(i));
			}
		}

		return null;
	}

	/**
	 * Uses the same first-match rule as parsePoints, and returns null when no attribute has that
	 * local name.
	 */
	static String getAttribute(String name, Attributes attrs) {
		int length = attrs.getLength();

		for(int i = 0; i < length; ++i) {
			if(attrs.getLocalName(i).equals(name)) {
				return attrs.getValue(i);
			}
		}

		return null;
	}

	/**
	 * Gives null when the attribute is absent. A present but unparsable value still throws.
	 */
	static Float parseFloatOrNull(String name, Attributes attrs) {
		return getFloatAttr(name, attrs, null);
	}

	/**
	 * Example: "12px" and "12" both give 12.0, and a missing attribute gives def.
	 */
	static Float getFloatAttr(String name, Attributes attrs, Float def) {
		String value = getAttribute(name, attrs);
		if(value == null) {
			return def;
		} else {
			// Only a "px" suffix is removed; other units reach parseFloat and throw
			// NumberFormatException.
			if(value.endsWith("px")) {
				value = value.substring(0, value.length() - 2);
			}

			return Float.valueOf(Float.parseFloat(value));
		}
	}

	private static int roundToInt(float value) {
		// Adds 0.5 and truncates toward zero: 2.5 gives 3, and -2.7 gives -2.
		return (int)(value + 0.5D);
	}

	/**
	 * Example: 3.4 gives 3 and 3.6 gives 4.
	 */
	static int toPixels(Float value) {
		// A null value gives 0.
		return value == null? 0 : roundToInt(value.floatValue());
	}
}
