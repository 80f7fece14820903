/*
 * Line task that fills its six handler slots with section-start, index, node, line-creation,
 * floating and inline steps, each built over this task.
 */
package unnamed;

/** Layout flow created by LineLayoutSink. */
public final class NestedLayoutContext extends LineTask
{
  public NestedLayoutContext(LayoutEnv status) {
    super(status);
  }

  @Override
  protected final void createHandlers() {
    endHandler = new SectionStartStep(this);
    indexHandler = new IndexStep(this);
    nodeHandler = new NodeStep(this);
    breakHandler = new LineCreateStep(this);
    revisionHandler = new FloatingLayout(this);
    formatHandler = new InlineLayout(this);
  }
}
