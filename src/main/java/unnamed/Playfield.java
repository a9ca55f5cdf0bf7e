/*
 * Contract for a grid game board: cells read by index and drawn by coordinate, placement and move
 * checks, score, level and move counters, and turn advancement.
 */
package unnamed;

public interface Playfield {
  int getCell(int index);

  void copyFrom(Playfield src, int xO, int yO, int depth);

  void reset();

  void update();

  boolean isEmpty();

  void drawCell(int x, int y, GraphicsCanvas destCanvas);

  boolean canPlace(int x, int y);

  boolean isInside(int x, int y);

  int getLevel();

  int getMoves();

  int getScore();

  void setScore(int i);

  void setLevel(int i);

  boolean canMove(int op, int styleIndex);

  boolean isGameOver();

  void nextTurn();
}
