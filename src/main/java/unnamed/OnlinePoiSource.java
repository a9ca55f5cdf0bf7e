/*
 * Loads points of interest from an online service by area and categories, remembering the last
 * area search and its raw results. A new area search reuses that cache when both box axes lie
 * within 20% of the cached ones, the cluster level matches and the category check passes. When the
 * category counts differ, the cached results are filtered by category. Each PoiDto is converted
 * and added to an Event, and text queries go to the service without using the cache.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

import onyx.web.dto.PoiDto;
import onyx.web.dto.PoiSearchDto;

public class OnlinePoiSource extends DistanceFilteredLoader {
    /**
     * Holds the last search that went to the service, paired with lastResults. A cache hit leaves
     * both unchanged, so later searches keep comparing against that fetch.
     */
    private PoiSearchDto lastSearch;
    private ObjectArrayList lastResults;
    private PoiService poiService = new PoiService("http://lic.example/app2/pois", PoiDto.class);

    public OnlinePoiSource() {
        super("Online");
    }

    /**
     * Compares two ranges by their start and end offsets, each divided by the shorter span. For
     * example, 0..10 against 1..11 gives 0.1 and 0.1, which pass at 0.2. A zero-width range
     * divides by zero, giving NaN or Infinity, so it never passes.
     */
    private boolean isWithinTolerance(double aStart, double aEnd, double bStart, double bEnd, double accuracy) {
        double minSpan = Math.min(Math.abs(aEnd - aStart), Math.abs(bEnd - bStart));
        double minError = Math.abs(aStart - bStart) / minSpan;
        double maxError = Math.abs(aEnd - bEnd) / minSpan;
        return minError < accuracy && maxError < accuracy;
    }

    private boolean isBoundsNear(BoundingBox3 firstBox, BoundingBox3 secondBox, double accuracy) {
        return isWithinTolerance(firstBox.getMinY(), firstBox.getMaxY(), secondBox.getMinY(), secondBox.getMaxY(), accuracy)
               && isWithinTolerance(firstBox.getMinX(), firstBox.getMaxX(), secondBox.getMinX(), secondBox.getMaxX(), accuracy);
    }

    /**
     * Replays the cached results, if any, without contacting the service.
     */
    public void forEachPoi(Event event) {
        ObjectArrayList results = lastResults;
        if (results != null) {
            for (Iterator iterator = results.iterator(); iterator.hasNext();) {
                event.add(PoiDtoConverter.convert((PoiDto) iterator.next()));
            }
        }
    }

    private ObjectArrayList findCachedResult(PoiSearchDto search) {
        ObjectArrayList results = null;
        boolean cached = lastSearch != null && lastResults != null
                            && isBoundsNear(search.getBoundingBox(), lastSearch.getBoundingBox(), 0.2)
                            && search.getClusterlevel() == lastSearch.getClusterlevel()
                            && ListUtils.containsAll(lastSearch.getCategories(), search.getCategories());
        if (cached) {
            // Equal category counts reuse the cached list object itself. Otherwise only POIs whose
            // category is among the requested ones are copied into a new list.
            if (search.getCategories().length == lastSearch.getCategories().length) {
                results = lastResults;
            } else {
                results = new ObjectArrayList();
                int[] cats = search.getCategories();
                for (Iterator result = lastResults.iterator(); result.hasNext(); ) {
                    PoiDto poi = (PoiDto) result.next();
                    if (ListUtils.contains(cats, poi.getCategory())) {
                        results.append(poi);
                    }
                }
            }
        }
        return results;
    }

    @Override
    public void loadArea(BoundingBox3 topLevel,
                     ObjectArrayList cats,
                     int depthHint,
                     Event poiEvent) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

        PoiSearchDto search = new PoiSearchDto(depthHint, topLevel, cats);
        ObjectArrayList results = findCachedResult(search);

        // Only a miss fetches, and the new search and its results then replace the cache.
        if (results == null) {
            results = poiService.fetch(search);
            lastSearch = search;
            lastResults = results;
        }
        // A null event only fills the cache.
        if (poiEvent != null) {
            for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
                poiEvent.add(PoiDtoConverter.convert((PoiDto) iterator.next()));
            }
        }
    }

    private ObjectArrayList copyPois(ObjectArrayList pois) {
        ObjectArrayList result = new ObjectArrayList();
        for (Iterator iterator = pois.iterator(); iterator.hasNext();) {
            result.append(PoiDtoConverter.convert((PoiDto) iterator.next()));
        }
        return result;
    }

    @Override
    public ItemSource load(String query) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Converts the text search results into a fresh list and leaves the area cache untouched.
        ObjectArrayList result = copyPois(poiService.fetch(new PoiSearchDto(query)));
        return new ObjectListIterator(result);
    }
}
