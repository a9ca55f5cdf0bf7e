/*
 * Fixed set of 19 turn types with codes 0 to 18, each paired with an ArrowStyle or null. Every
 * constructed instance appends itself to a static registry. fromCode scans that registry, and
 * fromString parses text and then delegates to fromCode.
 */
package unnamed;

import java.util.Iterator;

public class TurnType {

  /**
   * Types built with this get a null direction from getDirection.
   */
  private static final ArrowStyle defaultStyle = null;

  /**
   * Must stay declared before the constants. Static initialisers run in textual order, so the list
   * has to exist before the first constructor appends to it.
   */
  private static ObjectArrayList registry = new ObjectArrayList();

  public static final TurnType LEFT = new TurnType(0, defaultStyle);
  public static final TurnType RIGHT = new TurnType(1, defaultStyle);
  public static final TurnType STRAIGHT_LEFT = new TurnType(2, ArrowStyle.RIGHT);
  public static final TurnType STRAIGHT_RIGHT = new TurnType(3, ArrowStyle.RIGHT);
  public static final TurnType SHARP_LEFT = new TurnType(4, defaultStyle);
  public static final TurnType SLIGHT_LEFT = new TurnType(5, ArrowStyle.LEFT);
  public static final TurnType SLIGHT_RIGHT = new TurnType(6, ArrowStyle.LEFT);
  public static final TurnType SHARP_RIGHT = new TurnType(7, defaultStyle);
  public static final TurnType U_TURN_LEFT = new TurnType(8, defaultStyle);
  public static final TurnType U_TURN_RIGHT = new TurnType(9, defaultStyle);
  public static final TurnType ROUNDABOUT = new TurnType(10, defaultStyle);
  public static final TurnType EXIT_LEFT = new TurnType(11, defaultStyle);
  public static final TurnType EXIT_RIGHT = new TurnType(12, ArrowStyle.RIGHT);
  public static final TurnType ENTER_ROUNDABOUT = new TurnType(13, ArrowStyle.LEFT);
  public static final TurnType EXIT_ROUNDABOUT = new TurnType(14, ArrowStyle.RIGHT);
  public static final TurnType FORK_LEFT = new TurnType(15, ArrowStyle.LEFT);
  public static final TurnType FORK_RIGHT = new TurnType( 16, defaultStyle);
  public static final TurnType ARRIVE = new TurnType( 17, defaultStyle);
  public static final TurnType DEPART = new TurnType( 18, defaultStyle);

  private int code;

  private ArrowStyle direction;

  /**
   * Private, so the declared constants are the only instances and identity comparison between
   * types works.
   */
  private TurnType(final int code, final ArrowStyle direction) {
    this.code = code;
    this.direction = direction;
    registry.append(this);
  }

  /**
   * Linear scan returning the first match, or null for any code outside 0 to 18; for example, 10
   * gives ROUNDABOUT.
   */
  public static TurnType fromCode(final int code) {
    Iterator i = registry.iterator();
    while (i.hasNext()) {
      final TurnType t = (TurnType) i.next();
       if (t.getCode() == code) {
         return t;
       }
    }
    return null;
  }

  /**
   * The type of a turn code given as text (the route service's "turnType"); null when the text is
   * no number or no type has the code.
   */
  public static TurnType fromString(final String code) {
    // Surrounding whitespace is trimmed, so " 15 " yields FORK_LEFT. The catch turns non-numeric
    // text and a null argument into a null result.
    try {
      return fromCode(Integer.parseInt(code.trim()));
    } catch (Exception e) {
      return null;
    }
  }

  public int getCode() {
    return code;
  }

  public ArrowStyle getDirection(){
    return direction;
  }

  @Override
  public String toString(){
    return "Turntype: " + getCode();
  }

}
