/*
 * Groups sprites so they paint, move and measure as one unit. The group's own position is the
 * smallest x and y seen among added children, and moving the group shifts every child by the same
 * delta. Its width and height run from that origin to the farthest child edge.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Gruppo di render in grado di disegnare più oggetti.
 */
public final class ComponentGroup extends Sprite
{

   /**
    * Children are painted in insertion order, so a later child draws over an earlier one.
    */
   public Vector children = null;

   public ComponentGroup()
   {
      children = new Vector();


      // Starting at Integer.MAX_VALUE lets the first added child's coordinates replace the origin,
      // since any smaller value wins in addChild.
      super.setX( Integer.MAX_VALUE );
      super.setY( Integer.MAX_VALUE );
   }


   public final void paint( Graphics g )
   {

      for ( Enumeration e = children.elements(); e.hasMoreElements(); )
      {
         ( (Sprite) e.nextElement() ).paint( g );
      }
   }


   public final void addChild( Sprite c )
   {

      children.addElement( c );


      // Adding a child can only lower the origin, and it never moves the existing children.
      if ( c.getX() < super.getX() )
      {
         super.setX( c.getX() );
      }

      if ( c.getY() < super.getY() )
      {
         super.setY( c.getY() );
      }
   }


   public final void setX( int x )
   {
      // The delta is taken from the current origin before it changes. For example, with the group
      // at x=10, setX(25) gives dx=15, and a child at x=12 moves to x=27.
      int dx = x - getX();


      for ( Enumeration e = children.elements(); e.hasMoreElements(); )
      {
         Sprite r = (Sprite) e.nextElement();

         r.setX( r.getX() + dx );
      }

      super.setX( x );
   }


   public final void setY( int y )
   {
      int dy = y - getY();



      for ( Enumeration e = children.elements(); e.hasMoreElements(); )
      {
         Sprite r = (Sprite) e.nextElement();

         r.setY( r.getY() + dy );
      }

      super.setY( y );
   }


   public final int getWidth2()
   {
      int w = 0;



      for ( Enumeration e = children.elements(); e.hasMoreElements(); )
      {
         Sprite r = (Sprite) e.nextElement();

         // This is the child's right edge measured from the group origin. With the origin at 10, a
         // child at x=30 with width 20 gives 40. An empty group measures 0.
         int li = r.getX() + r.getWidth2() - super.getX();


         if ( li > w )
         {
            w = li;
         }
      }

      return w;
   }


   public final int getHeight2()
   {
      int max = 0;



      for ( Enumeration e = children.elements(); e.hasMoreElements(); )
      {
         Sprite r = (Sprite) e.nextElement();

         int b = r.getY() + r.getHeight2() - super.getY();


         if ( b > max )
         {
            max = b;
         }
      }

      return max;
   }

}
