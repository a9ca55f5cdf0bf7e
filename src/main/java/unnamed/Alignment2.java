/*
 * Holds one alignment text and gives it back as a single labelled line from toString.
 */
package unnamed;

public class Alignment2
{
  @Override
  public String toString()
  /*
   * returns the "#Alignment:" string
   */
  {
    return("#Alignment: "+alignment);
  }

  public Alignment2(String data)
  {
    alignment = data;
    self = this;
  }

  private String alignment;
  Alignment2 self;
  int length;
}
