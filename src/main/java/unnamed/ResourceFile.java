package unnamed;

public class ResourceFile {		
	public String appPath;
	public String path;
	public String name;
	public long size;
	public boolean realPath;
	public boolean internal;
	
	public ResourceFile(String fileName, long size) {
		this.path =  fileName.startsWith("file") ? fileName : "file:///" + fileName;
		this.name = fileName;
		this.size = size;
		// Having more than one colon means a drive letter follows the scheme.
		realPath = path.indexOf(':') != path.lastIndexOf(':');
		internal = (path.indexOf("C:") != -1 || path.indexOf("c:") != -1);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ResourceFile) {
			ResourceFile other = (ResourceFile)obj;
			// Files of unknown size 0 never count as equal, not even to themselves.
			return other.size > 0 && other.size == size &&  path.equals(other.path);
		} 
		return false;
	}
	
	@Override
	public int hashCode() {
		// The constant hash agrees with equals, at the cost of every entry going into one hash
		// bucket.
		return 1;
	}

	@Override
	public String toString() {
		return path + " size:" + size + " realPath:" + realPath + " internal:" + internal + " appPath:" + appPath;
	}
}
