/*
 * start focuses the splash, prepare loads the logo at most once, and show repaints and then starts
 * a thread whose only work is host.postStateChange(false). redisplay repeats prepare before making
 * the splash current, so the logo exists even if start never ran.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The start screen: the logo (and an optional line of text below it) on a white background. It
 * stays current until the host, told that the splash is up, shows its main UI.
 */
public class SplashScreen extends BaseCanvas implements Runnable {
	private final MIDlet midlet;
	private final String text;
	private final String logoName;
	private final BrowserHost host;
	private BitmapHolder logo;

	public SplashScreen(MIDlet midlet, String text, String logoName, BrowserHost host) {
		super();
		this.midlet = midlet;
		this.text = text;
		this.logoName = logoName;
		this.host = host;
	}

	/**
	 * Makes the splash current itself, then prepares and shows it.
	 */
	public void start() {
		DeviceScreen.getInstance(midlet).setFocusedView(this);
		prepare();
		show();
	}

	public void prepare() {
		if (logo == null) {
			logo = IconCache.loadIcon(logoName);
		}
	}

	/**
	 * Draws the splash and hands on to the host from another thread, so the host's state change
	 * is queued on the UI thread behind the splash instead of running inside this call.
	 */
	public void show() {
		repaint();
		// Each call starts a new thread, so calling show twice posts the state change twice.
		new Thread(this).start();
	}

	public void run() {
		host.postStateChange(false);
	}

	/**
	 * Makes the splash current again, as after a resume while it was hidden.
	 */
	public void redisplay() {
		prepare();
		AppController.getDisplay().setCurrent(this);
		repaint();
	}

	public boolean hasLargeScreen() {
		return !DeviceScreen.isSmallScreen();
	}

	@Override
	protected void paint(GraphicsCanvas g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor2(0xffffff);
		g.fillRect(0F, 0F, w, h);
		// Without a logo the text sits 16 pixels below the middle; with one, it sits 16 pixels
		// below the logo's lower edge, e.g. a 100-pixel logo on a 400-pixel screen puts it at 200
		// + 50 + 16 = 266.
		int textY = h / 2 + 16;
		if (logo != null) {
			g.drawImageAligned(logo, w / 2, h / 2, 3);
			textY = h / 2 + logo.getHeight() / 2 + 16;
		}
		if (text != null) {
			g.setFont(AppController.plainSmallFont);
			g.setColor2(0x64ca);
			g.drawTextAligned(text, w / 2, textY, 1 | 16);
		}
	}
}
