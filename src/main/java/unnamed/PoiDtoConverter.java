/*
 * Converts a web PoiDto into a PoiCluster for cluster entries or a plain Poi otherwise. It copies
 * the id, name, category, coordinates and properties, then marks the result visible.
 */
package unnamed;

import java.util.UUID;

import onyx.web.dto.PoiDto;

public class PoiDtoConverter {

    public static Poi convert(PoiDto dto) {
         Poi poi;
         if (dto.isCluster()) {
              poi = new PoiCluster();
         } else {
              poi = new Poi(dto.getName(), dto.getCategory(), new NodeHolder(
                        new GeoPoint2(dto.getLatitude(), dto.getLongitue(), 0)));
         }

         // The id is parsed only when it is non-empty, and a malformed id makes UUID.fromString
         // throw IllegalArgumentException.
         if (dto.getId() != null && dto.getId().length() > 0) poi.setUuid(UUID.fromString(dto.getId()));

         poi.setName(dto.getName());
         poi.setPosition(dto.getCategory());

         // Setting the position here gives clusters coordinates too, because only plain Pois
         // receive them through the constructor. The altitude is always 0.
         poi.setPosition(new NodeHolder(new GeoPoint2(dto.getLatitude(), dto.getLongitue(), 0)));

         if (dto.getProperties() != null) {
              KeyValueWriter attribs = poi.getRoute();
              for (PoiDto.PropertyEntry n : dto.getProperties()) {
                   attribs.put(n.getName(), n.getValue());
              }
         }

         poi.setVisible(true);

         return poi;
    }
}
