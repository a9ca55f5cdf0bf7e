/*
 * Builds tile URLs from a host, the server id and the tile coordinates, and builds tile paths
 * through a PatternFormatter.
 */
package unnamed;

public class TileUrlBuilder extends TileSource {
	private PatternFormatter pathEncoder;
	private int serverId;


	public TileUrlBuilder(MapSet mapSource,String path,int serverId){

		this.serverId=serverId; 
		
		pathEncoder=new PatternFormatter(path);
		
	}
	/**
	 * No separator is added after the host: host "h/", id 3, x 10, y 20 with zip gives
	 * "h/3/10/20.npg".
	 */
	private void appendUrl(StringBuffer sb, String host,int x, int y, boolean zip) {
		sb.append(host);
		sb.append(serverId);
		sb.append("/").append(x);
		sb.append("/").append(y);
		if(zip)
		sb.append(".npg");
	}

	@Override
	public String formatUrl(String host,int x, int y, boolean zip) {
		StringBuffer sb = new StringBuffer();

		appendUrl(sb, host,x, y, zip);

		return sb.toString();
	}
	@Override
	public String formatCoordinates(int x, int y) {
		// Delegates to the pattern passed to the constructor, with the server id as the third
		// value.
		return pathEncoder.format(x, y, serverId);
	}

}
