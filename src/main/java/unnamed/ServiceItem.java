package unnamed;

import java.io.IOException;

/**
 * A file offered for download: its label and size, the path it is stored under, whether it is on
 * the device already; read downloads it, cancel stops a download that is running.
 */
public interface ServiceItem {
	String getLabel();

	String getPath();

	long getSize();

	void read(ProgressListener2 listener) throws IOException, OperationException, ConfigException3;

	void cancel();

	boolean isReady();

	String getName();
}
