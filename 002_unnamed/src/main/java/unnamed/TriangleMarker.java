/*
 * Draws a small filled arrowhead at a point, pointing right and turned in quarter steps. configure
 * sets the position, turn and colour that draw then uses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class TriangleMarker
{
    int x;
    
    int y;
    
    int rotation = 0;
    
    int color;
    
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    Path path = new Path();
    
    public final void configure(int x, int y, int rotation, int color)
    {
        this.x = x;
        this.y = y;
        // rotation is kept modulo 4, so 5 becomes one quarter turn. Negative values stay negative
        // and turn the other way.
        this.rotation = (rotation % 4);
        this.color = color;
    }
    
    public final void draw(Canvas canvas)
    {
        canvas.save();
        canvas.rotate(this.rotation * 90, this.x, this.y);
        
        this.path.reset();
        // The four points form a notched dart with its tip 10 pixels right of (x, y), wings 4
        // pixels left and 6 up or down, and the notch at (x, y). Save and restore keep the
        // rotation out of later drawing.
        this.path.moveTo(this.x, this.y);
        this.path.lineTo(this.x - 4, this.y - 6);
        this.path.lineTo(this.x + 10, this.y);
        this.path.lineTo(this.x - 4, this.y + 6);
        this.path.close();
        
        this.paint.setColor(this.color);
        canvas.drawPath(this.path, this.paint);
        
        canvas.restore();
    }
}
