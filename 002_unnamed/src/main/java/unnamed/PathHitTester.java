/*
 * Hit-tests a point against an Item's outline paths by casting a horizontal scan line through the
 * point. hitsShape rejects points outside the padded bounds, moves the point into bounds-relative
 * coordinates and tests each path as a stroke within the padding and as an even-odd fill. hitsPath
 * walks a path's segments, solves each line, quadratic or cubic for where it meets the scan line,
 * and collects those x positions in the static crossings list.
 */
package unnamed;

import java.util.ArrayList;

public final class PathHitTester {
   static ArrayList<Crossing> crossings = new ArrayList<>();

   public static final boolean hitsShape(final Item item, final BoundsRect bounds, final float x, final float y) {
      LineFormat border = item.getBorder();
      ShapeStyle2 style = item.getActiveStyle();
      PictureFormat2 picture = item.getLink();
      // The tolerance is 10 units plus half the border width, so a border of width 4 gives 12.
      float pad = 10.0F;
      if (border != null) {
         pad += border.getWidth() / 2.0F;
      }

      BoundsRect hitBounds = new BoundsRect(bounds.left - pad, bounds.top - pad, bounds.right + pad, bounds.bottom + pad);
      if (!hitBounds.contains(x, y)) {
         return false;
      } else {
         float localX = x - bounds.left;
         float localY = y - bounds.top;
         PathData[] paths = item.getHitPoints(bounds.width(), bounds.height());
         if (paths == null) {
            return false;
         } else {
            int count = paths.length;

            for(int i = 0; i < count; ++i) {
               PathData path = paths[i];
               // The stroke test runs only when there is a border and uses the padding as its
               // tolerance. The fill test runs only when there is an active style or a link, and
               // it uses no tolerance.
               boolean fill = style != null || picture != null;
               if (border != null && hitsPath(path, localX, localY, pad, false)) {
                  return true;
               }

               if (fill && hitsPath(path, localX, localY, 0.0F, true)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   private static boolean hitsPath(final PathData path, final float x, final float y, final float pad, final boolean include) {
      // The static list still holds the previous call's crossings, so it must be emptied before
      // new ones are gathered.
      crossings.clear();
      int segments = path.size();
      float currentX = 0.0F;
      float currentY = 0.0F;
      float startX = 0.0F;
      float startY = 0.0F;

      for(int i = 0; i < segments; ++i) {
         PathSegment segment = path.getSegment(i);
         // Kind 0 starts a subpath and falls through to the break, while kind 2 and unknown kinds
         // leave the current point where it is. Kind 1 draws a line to its point, kind 5 a line
         // back to the subpath start, kind 3 a quadratic with one control point and kind 4 a cubic
         // with two.
         switch (segment.kind) {
            case 0:
               startX = segment.coords[0];
               startY = segment.coords[1];
               currentX = startX;
               currentY = startY;
            case 2:
            default:
               break;
            case 1:
            case 5: {
               float endX = 0.0F;
               float endY = 0.0F;
               if (segment.kind == 1) {
                  endX = segment.coords[0];
                  endY = segment.coords[1];
               } else if (segment.kind == 5) {
                  // closing segment back to the subpath start
                  if (i <= 0 || PathLayout.pointsCoincide(startX, startY, currentX, currentY)) {
                     break;
                  }

                  endX = startX;
                  endY = startY;
               }

               float minY = currentY > endY ? endY : currentY;
               float maxY = currentY > endY ? currentY : endY;
               if (y > minY - pad) {
                  if (y < maxY + pad) {
                     // After the range test, maxY ends up holding the scan y clamped into the
                     // segment's y range. So a point within pad above or below a segment is tested
                     // against the segment's nearest end.
                     if (!(y < minY)) {
                        minY = y;
                     }

                     if (!(y > maxY)) {
                        maxY = minY;
                     }

                     // A segment flatter than pad gives a crossing at x itself. Otherwise x is
                     // interpolated at the clamped y; for example, segment (0,0)-(10,20) at y 5
                     // gives 2.5. With pad 0, the strict range checks skip horizontal segments and
                     // scan lines through an endpoint's y.
                     if (Math.abs(currentY - endY) < pad) {
                        if (Math.abs(maxY - y) < pad) {
                           crossings.add(new Crossing(x, endX - currentX > 0.0F));
                        }
                     } else {
                        crossings.add(new Crossing((maxY - currentY) * ((endX - currentX) / (endY - currentY)) + currentX, endX - currentX > 0.0F));
                     }
                  }
               }

               currentX = endX;
               currentY = endY;
               break;
            }
            case 3: {
               float controlX = segment.coords[0];
               float controlY = segment.coords[1];
               float endX = segment.coords[2];
               float endY = segment.coords[3];
               float minY = currentY > endY ? endY : currentY;
               float maxY = currentY > endY ? currentY : endY;
               if (y > minY - pad) {
                  if (y < maxY + pad) {
                     if (!(y < minY)) {
                        minY = y;
                     }

                     if (!(y > maxY)) {
                        maxY = minY;
                     }

                     // solve the quadratic bezier for the parameter at the scan line
                     float a = currentY - 2.0F * controlY + endY;
                     float b = 2.0F * controlY - 2.0F * currentY;
                     // det is the discriminant of a·t² + b·t + (currentY − maxY), which is y(t)
                     // minus the clamped scan y.
                     float det = b * b - (currentY - maxY) * (4.0F * a);
                     float xHit = -1.0F;
                     if (a == 0.0F) {
                        // The curve's y is linear in t here.
                        double r0 = (maxY - currentY) / (double)b;
                        if (r0 >= 0.0 && r0 <= 1.0) {
                           xHit = (float)(r0 * r0 * endX + ((1.0 - r0) * (1.0 - r0) * currentX + 2.0 * r0 * (1.0 - r0) * controlX));
                        }
                     } else if (!(det < 0.0F)) {
                        // The + root is used when it lies in [0,1] and y at that t is within 0.01
                        // of the scan line. Otherwise the − root is tried if it is in range, so at
                        // most one x is recorded per quadratic.
                        double r1 = (-b + Math.pow(det, 0.5)) / (2.0F * a);
                        if (!(r1 < 0.0) && !(r1 > 1.0) && !(Math.abs((1.0 - r1) * (1.0 - r1) * currentY + 2.0 * r1 * (1.0 - r1) * controlY + r1 * r1 * endY - maxY) > 0.01)) {
                           xHit = (float)(r1 * r1 * endX + ((1.0 - r1) * (1.0 - r1) * currentX + 2.0 * r1 * (1.0 - r1) * controlX));
                        } else {
                           double r2 = (-b - Math.pow(det, 0.5)) / (2.0F * a);
                           if (!(r2 < 0.0) && !(r2 > 1.0)) {
                              xHit = (float)(r2 * r2 * endX + ((1.0 - r2) * (1.0 - r2) * currentX + 2.0 * r2 * (1.0 - r2) * controlX));
                           }
                        }
                     }

                     if (xHit != -1.0F) {
                        crossings.add(new Crossing(xHit, endX - currentX > 0.0F));
                     }
                  }
               }

               currentX = endX;
               currentY = endY;
               break;
            }
            case 4: {
               float cx1 = segment.coords[0];
               float cy1 = segment.coords[1];
               float cx2 = segment.coords[2];
               float cy2 = segment.coords[3];
               float endX = segment.coords[4];
               float endY = segment.coords[5];
               // Here the y range spans the control points as well, a hull that contains the whole
               // curve.
               float minY = Math.min(Math.min(currentY, endY), Math.min(cy1, cy2));
               float maxY = Math.max(Math.max(currentY, endY), Math.max(cy1, cy2));
               if (y > minY - pad) {
                  if (y < maxY + pad) {
                     if (!(y < minY)) {
                        minY = y;
                     }

                     if (!(y > maxY)) {
                        maxY = minY;
                     }

                     // solve the cubic bezier for the parameters at the scan line
                     float p0 = endY - 3.0F * cy2 + 3.0F * cy1 - currentY;
                     float p1 = 3.0F * currentY + cy2 * 3.0F - 6.0F * cy1;
                     float p2 = 3.0F * cy1 - 3.0F * currentY;
                     float p3 = currentY - maxY;
                     // p0..p3 are the t³..t⁰ coefficients of y(t) minus the scan y. prevPrevCheck
                     // is p1² − 3·p0·p2, and check combines it with prevCheck into a discriminant
                     // that picks how many real candidates to produce.
                     float prevPrevCheck = p1 * p1 - 3.0F * p0 * p2;
                     float prevCheck = p1 * p2 - 9.0F * p0 * p3;
                     float check = prevCheck * prevCheck - (p2 * p2 - 3.0F * p1 * p3) * (4.0F * prevPrevCheck);
                     float[] ts;
                     // Zero leading coefficients reduce the equation to a linear or quadratic
                     // root. Otherwise, a positive check uses cube roots for one candidate, zero
                     // gives two, and a negative check uses the acos form for three.
                     if (p0 == 0.0F && p1 == 0.0F) {
                        ts = new float[]{-p3 / p2};
                     } else if (p0 == 0.0F) {
                        double root = Math.pow(p2 * p2 - 4.0F * p1 * p3, 0.5);
                        ts = new float[]{(float)((-p2 + root) / (2.0F * p1)), (float)((-p2 - root) / (2.0F * p1))};
                     } else if (prevPrevCheck == prevCheck) {
                        ts = new float[1];
                        ts[0] = -p2 / p1;
                     } else if (check > 0.0F) {
                        double capA = prevPrevCheck * p1 + 3.0F * p0 * (-prevCheck + Math.pow(check, 0.5)) / 2.0;
                        double capB = prevPrevCheck * p1 + 3.0F * p0 * (-prevCheck - Math.pow(check, 0.5)) / 2.0;
                        ts = new float[1];
                        ts[0] = (float)(-p1 - Math.cbrt(capA) - Math.cbrt(capB)) / (3.0F * p0);
                     } else if (check == 0.0F) {
                        ts = new float[]{-p1 / p0 + prevCheck / prevPrevCheck, -prevCheck / (prevPrevCheck * 2.0F)};
                     } else {
                        double phi = Math.acos((2.0F * prevPrevCheck * p1 - prevCheck * (3.0F * p0)) / (2.0 * Math.pow(prevPrevCheck, 1.5)));
                        float ts0 = (float)((-p1 - 2.0 * Math.pow(prevPrevCheck, 0.5) * Math.cos(phi / 3.0)) / (3.0F * p0));
                        float ts1 = (float)(-p1 + Math.pow(prevPrevCheck, 0.5) * (Math.cos(phi / 3.0) + Math.pow(3.0, 0.5) * Math.sin(phi / 3.0))) / (3.0F * p0);
                        ts = new float[]{ts0, ts1, (float)(-p1 + Math.pow(prevPrevCheck, 0.5) * (Math.cos(phi / 3.0) - Math.pow(3.0, 0.5) * Math.sin(phi / 3.0))) / (3.0F * p0)};
                     }

                     // turn valid parameters into x positions, mark the rest with -1
                     for(int j = 0; j < ts.length; ++j) {
                        float t = ts[j];
                        if (!(t < 0.0F) && !(t > 1.0F)) {
                           // Every candidate from any branch is rechecked by evaluating the
                           // polynomial, and one whose residue is 0.01 or more is dropped.
                           // Survivors are replaced in place by the curve's x at that t.
                           if (Math.abs(p0 * t * t * t + p1 * t * t + p2 * t + p3) < 0.01F) {
                              ts[j] = t * (3.0F * cx1 - 3.0F * currentX) + ((endX - 3.0F * cx2 + 3.0F * cx1 - currentX) * t * t * t + (3.0F * currentX + 3.0F * cx2 - 6.0F * cx1) * t * t) + currentX;
                           } else {
                              ts[j] = -1.0F;
                           }
                        } else {
                           ts[j] = -1.0F;
                        }
                     }

                     for(int j = 0; j < ts.length; ++j) {
                        float t = ts[j];
                        if (t != -1.0F) {
                           crossings.add(new Crossing(t, endX - currentX > 0.0F));
                        }
                     }
                  }
               }

               currentX = endX;
               currentY = endY;
               break;
            }
         }
      }

      int count = crossings.size();
      if (count != 0) {
         // This is an even-odd fill test. A crossing exactly at x is a hit; otherwise the point is
         // inside when an odd number of crossings lie left of it, so crossings at 2 and 8 make x 5
         // inside and x 9 outside.
         if (include) {
            int before = 0;

            for(int j = 0; j < count; ++j) {
               Crossing crossing = crossings.get(j);
               if (crossing.position == x) {
                  return true;
               }

               if (crossing.position < x) {
                  ++before;
               }
            }

            return before % 2 == 1;
         } else {
            // This is the stroke test: any crossing within pad of x on the scan line is a hit.
            for(int j = 0; j < count; ++j) {
               Crossing crossing = crossings.get(j);
               if (crossing.position > x - pad && crossing.position < x + pad) {
                  return true;
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Records one meeting of a segment with the scan line. position is its bounds-relative x, and
    * rising is true when the segment heads toward larger x.
    */
   static final class Crossing {
      public float position;
      public boolean rising;

      public Crossing(final float position, final boolean rising) {
         this.position = position;
         this.rising = rising;
      }
   }
}
