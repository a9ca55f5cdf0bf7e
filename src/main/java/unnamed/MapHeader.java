/*
 * Parses a map file header: one flag byte says which optional fields follow, then
 * readOptionalFields reads them in a fixed order of start position, start zoom, language, name and
 * description. That order must match the file layout, since each read advances the reader. The
 * first failed check stops reading and its FileOpenResult is returned. The 0x80 bit only sets
 * hasExtra.
 */
package unnamed;

final class MapHeader {
  Byte startZoom;
  String name;
  String language;
  String description;
  MicroPoint startPosition;

  final boolean hasExtra;
  final boolean hasStartPosition;
  final boolean hasStartZoom;
  final boolean hasLanguage;
  final boolean hasName;
  final boolean hasDescription;

  static FileOpenResult parse(RandomAccessSource reader, TileSpec info) {
    MapHeader header = new MapHeader(reader.readByte());
    // The header is attached before its fields are read, so on failure info.config still holds a
    // partly filled header.
    info.config = header;

    FileOpenResult result = header.readOptionalFields(reader);
    // Any success result is replaced by the shared SUCCESS constant; failures keep their message.
    return result.isSuccess() ? FileOpenResult.SUCCESS : result;
  }

  private MapHeader(byte flags) {
    // Flags 0x48, for example, set only hasStartPosition and hasName.
    hasExtra = (flags & 0x80) != 0;
    hasStartPosition = (flags & 0x40) != 0;
    hasStartZoom = (flags & 0x20) != 0;
    hasLanguage = (flags & 0x10) != 0;
    hasName = (flags & 0x08) != 0;
    hasDescription = (flags & 0x04) != 0;
  }

  private FileOpenResult readLanguage(RandomAccessSource reader) {
    if (hasLanguage) {
      String lang = reader.readString();
      // The language must be exactly two characters; any other length fails the whole parse.
      if (lang.length() != 2) {
        return new FileOpenResult("invalid language preference: " + lang);
      }
      language = lang;
    }
    return FileOpenResult.SUCCESS;
  }

  private FileOpenResult readStartPosition(RandomAccessSource reader) {
    if (hasStartPosition) {
      int lat = reader.readInt();
      // Coordinates are integers in millionths of a degree, so ±90,000,000 is ±90 degrees. A bad
      // latitude fails before the longitude is read.
      if (lat < -90000000 || lat > 90000000) {
        return new FileOpenResult("invalid map start latitude: " + lat);
      }
      int lon = reader.readInt();
      if (lon < -180000000 || lon > 180000000) {
        return new FileOpenResult("invalid map start longitude: " + lon);
      }
      startPosition = new MicroPoint(lat, lon);
    }

    return FileOpenResult.SUCCESS;
  }

  private FileOpenResult readStartZoom(RandomAccessSource reader) {
    if (hasStartZoom) {
      byte zoom = reader.readByte();
      // Zoom must lie between 0 and 22 inclusive. startZoom stays null when the flag is clear.
      if (zoom < 0 || zoom > 22) {
        return new FileOpenResult("invalid map start zoom level: " + zoom);
      }
      startZoom = zoom;
    }
    return FileOpenResult.SUCCESS;
  }

  private FileOpenResult readOptionalFields(RandomAccessSource reader) {
    FileOpenResult result = readStartPosition(reader);
    if (result.isSuccess()) {
      result = readStartZoom(reader);
      if (result.isSuccess()) {
        result = readLanguage(reader);
        if (result.isSuccess()) {
          // Name and description are read without any check.
          if (hasName) {
            name = reader.readString();
          }
          if (hasDescription) {
            description = reader.readString();
          }
          result = FileOpenResult.SUCCESS;
        }
      }
    }
    return result;
  }
}
