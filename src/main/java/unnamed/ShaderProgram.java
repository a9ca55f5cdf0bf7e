package unnamed;

/**
 * Loads a named shader and caches its mvp, color, alpha and mode uniform locations and its pos and
 * light attribute locations. If loading fails, all locations stay 0.
 */
public class ShaderProgram
  extends ShaderBase
{
  int alphaLocation;
  int colorLocation;
  int lightAttribute;
  int modeLocation;
  int mvpLocation;
  int posLocation;
  
  public ShaderProgram(String name)
  {
    if (load(name))
    {
      mvpLocation = getUniform("u_mvp");
      colorLocation = getUniform("u_color");
      alphaLocation = getUniform("u_alpha");
      modeLocation = getUniform("u_mode");
      posLocation = getAttribute("a_pos");
      lightAttribute = getAttribute("a_light");
    }
  }
}
