// Stands in for onyx.web.dto.PoiSearchDto, the POI server's search DTO (not published): an area search or a text search.
package onyx.web.dto;

import java.util.Iterator;

import unnamed.BoundingBox3;
import unnamed.ObjectArrayList;

/**
 * A search for the points of some categories in an area at a cluster level, or for points by
 * name.
 */
public class PoiSearchDto {
	private int clusterlevel;
	private BoundingBox3 boundingBox;
	private int[] categories;
	private String query;

	/** The categories are Integer codes; null means all. */
	public PoiSearchDto(int clusterLevel, BoundingBox3 box, ObjectArrayList cats) {
		this.clusterlevel = clusterLevel;
		this.boundingBox = box;
		if (cats != null) {
			this.categories = new int[cats.size()];
			int i = 0;
			for (Iterator it = cats.iterator(); it.hasNext();)
				this.categories[i++] = ((Integer) it.next()).intValue();
		} else {
			this.categories = new int[0];
		}
	}

	public PoiSearchDto(String query) {
		this.query = query;
		this.categories = new int[0];
	}

	public BoundingBox3 getBoundingBox() {
		return boundingBox;
	}

	public int getClusterlevel() {
		return clusterlevel;
	}

	public int[] getCategories() {
		return categories;
	}

	public String getQuery() {
		return query;
	}
}
