package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VectorResource implements DataChannel {
	private String path;

	public VectorResource(String str) {
		path = str;
	}

	@Override
	public void setMetrics(Coordinate3D params) {
		if (params.coordZ <= 4) {
			path = "res://" + "vec" + "_" + params.coordZ + "_" + params.coordX + "_" + params.coordY + ".vtm";
		}
	}

	@Override
	public boolean open(boolean flag) {
		return true;
	}

	@Override
	public InputStream getInputStream() {
		InputStream input = null;

		try {
			// Read failures are swallowed, so the caller receives null.
			input = new ByteArrayInputStream(FileUtil.readBytes(path));
		} catch (Exception e) {
		}

		return input;
	}

	@Override
	public void close() {
	}

	@Override
	public void setOutputStream(OutputStream output) {
	}
}
