/*
 * Carries a title and a BulletProps item; the no-argument constructor leaves both null.
 */
package unnamed;

public class TitledItemMessage extends Message2
{
	private String title;
	private BulletProps item;

	public TitledItemMessage()
	{
		super();
	}

	public TitledItemMessage(String title, BulletProps item)
	{
		super();

		this.title = title;
		this.item = item;
	}

	public final BulletProps getItem()
	{ return item; }
	public final String getTitle()
	{ return title; }
}
