package unnamed;

/**
<p>A DocStream represents a stream of bytes resident in a word file.</p>
*/
final public class DocStream extends BaseDocStream {
    /**
     * Wraps the given compound-file stream; all behaviour comes from BaseDocStream.
     */
    public DocStream(CfStream ifilesystemStream) {
        super(ifilesystemStream);
    }
}
