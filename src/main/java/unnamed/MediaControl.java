/*
 * Contract for a media player view that a host attaches to a viewport, places by pixel bounds,
 * shows or hides, pauses and releases, and queries for playback and display state.
 */
package unnamed;

public interface MediaControl {

    public boolean isFullscreen();

    public int getFrameHeight();

    public int getPosition();

    public void show();

    public void hide();

    public boolean isShown();

    public boolean isPlaying();

    public boolean isBuffering();

    public void attach(Object token, ViewPort activity);

    public void showScreen(Object token);

    public void setBounds(int x, int y, int w, int h);

    public void release();

    public void pause();
    
}
