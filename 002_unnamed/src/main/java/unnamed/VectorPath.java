/*
 * Records drawing commands as RenderState2 entries and turns them into the Android Path only when
 * rebuildPath, applyMatrix or getPath runs. Until then, the add methods change nothing that can be
 * drawn. rebuildPath replays the commands as they were recorded, while applyMatrix maps them
 * through a matrix and rounds the points. lastX and lastY follow the latest move command, and text
 * drawing reads and shifts them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

///<summary>
/// Path that records its drawing commands so they can be replayed, optionally through a matrix.
/// Command indices: 0 move, 1 line, 2 arc, 3 oval, 4 cubic, 5 close, 6 rect, 7 round rect.
///</summary>
public final class VectorPath
{
	/**
	 * Set to null by the constructors and by reset, and copied by copy.
	 */
	private Matrix matrix = null;
	public Path path;
	
	public PathCommandList commands;

	/**
	 * Updated only by move commands, never by lines or curves, so it holds the start of the
	 * current subpath rather than the pen position.
	 */
	public float lastX = 0;
	public float lastY = 0;

	public VectorPath()
	{
		this(Path.FillType.WINDING);
	}

	public VectorPath(Path.FillType fillType)
	{
		path = new Path();
		commands = new PathCommandList();
		matrix  = null;
		path.setFillType(fillType);
	}

	public VectorPath(Path path)
	{
		this.path = path;
		commands = new PathCommandList();
	}

	/**
	 * The copy gets its own Path and command list, but the list holds the same RenderState2
	 * objects as this path.
	 */
	public VectorPath copy()
	{
		VectorPath vectorPath = new VectorPath();
		vectorPath.path = new Path(path);
		vectorPath.commands.addAllCommands(commands);
		vectorPath.matrix = matrix == null ? null : new Matrix(matrix);
		vectorPath.lastX = lastX;
		vectorPath.lastY = lastY;
		return vectorPath;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return copy();
	}

	public void draw(Canvas g2d, Paint paint)
	{
		g2d.drawPath(path, paint);
	}

	/**
	 * Point commands are mapped and rounded, so (10.4, 3) under scale 2 and translate 1 becomes
	 * (22, 7). Boxed shapes go through IntRect.transform, arc angles stay unchanged, and
	 * round-rect radii are scaled only by the x and y scale entries.
	 */
	public void applyMatrix(Matrix matrix)
	{
		path.reset();

		float[] values = new float[9];
		matrix.getValues(values);

		float x1, x2;
		float y1, y2;

		for (RenderState2 command : commands.commands)
		{
			switch (command.index)
			{
				case 0:
					lastX = Math.round((command.values[0] * values[0] + command.values[1] * values[1] + values[2]));
					lastY = Math.round((command.values[0] * values[3] + command.values[1] * values[4] + values[5]));
					path.moveTo(lastX, lastY);
					break;
				case 1:
					path.lineTo(
									Math.round((command.values[0] * values[0] + command.values[1] * values[1] + values[2])),
									Math.round((command.values[0] * values[3] + command.values[1] * values[4] + values[5])));
					break;
				case 2:
				{
					IntRect intRect = command.bounds.transform(matrix);
					tempBounds.set(intRect.toRect());
					path.arcTo(tempBounds, command.values[0], command.values[1]);
				}
				break;
				case 3:
				{
					IntRect intRect = command.bounds.transform(matrix);
					tempBounds.set(intRect.toRect());
					path.addOval(tempBounds, Path.Direction.CW);
				}
				break;
				case 5:
					path.close();
					break;
				case 6:
					IntRect intRect = command.bounds.transform(matrix);
					tempBounds.set(intRect.toRect());
					path.addRect(tempBounds, Path.Direction.CW);
					break;
				case 7:
					IntRect intRect2 = command.bounds.transform(matrix);
					tempBounds.set(intRect2.toRect());
					path.addRoundRect(tempBounds, command.values[0] * values[0], command.values[1] * values[4], Path.Direction.CW);
					break;
				case 4:
					x1 = Math.round((command.values[0] * values[0] + command.values[1] * values[1] + values[2]));
					y1 = Math.round((command.values[0] * values[3] + command.values[1] * values[4] + values[5]));
					x2 = Math.round((command.values[2] * values[0] + command.values[3] * values[1] + values[2]));
					y2 = Math.round((command.values[2] * values[3] + command.values[3] * values[4] + values[5]));
					float x3 = Math.round((command.values[4] * values[0] + command.values[5] * values[1] + values[2]));
					float y3 = Math.round((command.values[4] * values[3] + command.values[5] * values[4] + values[5]));
					path.cubicTo(x1, y1, x2, y2, x3, y3);
					break;
			}
		}
	}

	/**
	 * Rebuilds the Path from the commands on every call, so the result reflects every command
	 * recorded so far.
	 */
	public Path getPath()
	{
		if (matrix == null)
			rebuildPath();
		else
			applyMatrix(matrix);
		return path;
	}

	/**
	 * One RectF shared by all instances; Path copies the coordinates it is given, so overwriting
	 * the RectF for the next command does not change shapes already added.
	 */
	private static final RectF tempBounds = new RectF();

	public void rebuildPath()
	{
		path.reset();

		for (RenderState2 command : commands.commands)
		{
			switch (command.index)
			{
				case 0:
					lastX = command.values[0];
					lastY = command.values[1];
					path.moveTo(command.values[0], command.values[1]);
					break;
				case 1:
					path.lineTo(command.values[0], command.values[1]);
					break;
				case 2:
					tempBounds.set(command.bounds.toRect());
					path.arcTo(tempBounds, command.values[0], command.values[1]);
					break;
				case 3:
					tempBounds.set(command.bounds.toRect());
					path.addOval(tempBounds, Path.Direction.CW);
					break;
				case 5:
					path.close();
					break;
				case 6:
					tempBounds.set(command.bounds.toRect());
					path.addRect(tempBounds, Path.Direction.CW);
					break;
				case 7:
					tempBounds.set(command.bounds.toRect());
					path.addRoundRect(tempBounds, command.values[0], command.values[1], Path.Direction.CW);
					break;
				case 4:
					path.cubicTo(
									command.values[0],
									command.values[1],
									command.values[2],
									command.values[3],
									command.values[4],
									command.values[5]);
					break;
			}
		}
	}

	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		RenderState2 command = new RenderState2();
		command.index = 4;
		command.values = new float[]{x1, y1, x2, y2, x3, y3};
		commands.addCommand(command);
	}

	public void moveTo(float x, float y)
	{
		lastX = x;
		lastY = y;
		RenderState2 command = new RenderState2();
		command.index = 0;
		command.values = new float[]{x, y};
		commands.addCommand(command);
	}

	public void lineTo(float x, float y)
	{
		RenderState2 command = new RenderState2();
		command.index = 1;
		command.values = new float[]{x, y};
		commands.addCommand(command);
	}

	/**
	 * Appends the other path's command objects without copying them.
	 */
	public void addPath(VectorPath vectorPath)
	{
		commands.addAllCommands(vectorPath.commands);
	}

	/**
	 * Without a transform the commands are shared; with one, each command is copied and mapped, so
	 * the source path stays unchanged.
	 */
	public void appendPath(VectorPath vectorPath, Matrix transform)
	{
		if (transform == null)
		{
			commands.addAllCommands(vectorPath.commands);
			return;
		}
		for (RenderState2 source : vectorPath.commands.commands)
			commands.addCommand(transformCommand(source, transform));
	}

	private static RenderState2 transformCommand(RenderState2 source, Matrix transform)
	{
		RenderState2 command = new RenderState2();
		command.index = source.index;
		if (source.bounds != null)
			command.bounds = source.bounds.transform(transform);
		if (source.values != null)
		{
			command.values = source.values.clone();
			// Commands 0, 1 and 4 hold x,y pairs and are mapped as points; command 7 holds radii,
			// which are scaled by the x and y scale entries, and arc angles are copied unchanged.
			if (source.index == 0 || source.index == 1 || source.index == 4)
				transform.mapPoints(command.values);
			else if (source.index == 7)
			{
				float[] m = new float[9];
				transform.getValues(m);
				command.values[0] *= m[Matrix.MSCALE_X];
				command.values[1] *= m[Matrix.MSCALE_Y];
			}
		}
		return command;
	}

	public void addRoundRect(IntRect bounds, float rx, float ry)
	{
		RenderState2 command = new RenderState2();
		command.index = 7;
		command.bounds = new IntRect(bounds);
		command.values = new float[]{rx, ry};
		commands.addCommand(command);
	}

	public void arcTo(IntRect bounds, float startAngle, float sweepAngle)
	{
		RenderState2 command = new RenderState2();
		command.index = 2;
		command.bounds = new IntRect(bounds);
		command.values = new float[]{startAngle, sweepAngle};
		commands.addCommand(command);
	}

	public void addOval(IntRect bounds)
	{
		RenderState2 command = new RenderState2();
		command.index = 3;
		command.bounds = new IntRect(bounds);
		commands.addCommand(command);
	}

	public void addRect(IntRect bounds)
	{
		RenderState2 command = new RenderState2();
		command.index = 6;
		command.bounds = new IntRect(bounds);
		commands.addCommand(command);
	}

	/**
	 * Calls reset first, which discards every recorded command, so the fill type must be set
	 * before the path is built.
	 */
	public void setFillType(Path.FillType fillType)
	{
		reset();
		path.setFillType(fillType);
	}

	public void close()
	{
		RenderState2 command = new RenderState2();
		command.index = 5;
		commands.addCommand(command);
	}

	/**
	 * Returns the path to its newly constructed state, except the fill type, which Path.reset
	 * keeps.
	 */
	public void reset()
	{
		matrix = null;
		path.reset();
		commands.commands.clear();
		lastX = 0;
		lastY = 0;
	}
}
