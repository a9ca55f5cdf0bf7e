package unnamed;

class ShowTask implements Runnable
{
	final PainterSurfaceView host;

	final Object pending;

	final PainterSurfaceView anchor;

	ShowTask(final PainterSurfaceView host, Object pending, final PainterSurfaceView anchor)
	{
		this.host = host;
		this.pending = pending;
		this.anchor = anchor;
	}

	@Override
	public void run()
	{
		// A non-null pending value must be an AnimationLoop, or the cast throws.
		if (pending != null)
		{
			/* Szene merken */
			host.scene = (AnimationLoop) pending;

			/* Ziel anmelden */
			host.scene.setTarget(anchor);
			host.scene.alive = true;
		}
		else
		{
			/* Keine Szene */
			host.scene = null;
		}

		/* Ueberhaupt starten? -> wurde eine Szene gesetzt? und darf sie noch laufen? */
		if (host.scene != null)
		{
			// Repeat mode 3 keeps the scene set but never runs it.
			if (host.scene.hasMoreFrames() && host.scene.repeatMode != 3)
			{
				/* Laeuft noch und Ziel sichtbar? */
				while (host.scene.isAlive() && anchor.isShown())
				{
					host.scene.frameCount = 0;
					host.scene.run();
				}

				/* Szene wieder austragen */
				host.scene = null;
			}
		}
	}
}
