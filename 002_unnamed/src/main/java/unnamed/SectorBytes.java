package unnamed;

/**
 * SectorBytes: reads and writes integers within sector data.
 */
final class SectorBytes extends ByteCodec {}
