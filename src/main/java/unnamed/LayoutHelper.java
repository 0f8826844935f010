package unnamed;

/**
 * Questa classe semplifica l'allineamento e posizionamento delle componenti dele'interfaccia grafica del applicazione
 */
public final class LayoutHelper
{

   String label;
   String description;
   int priority;
   int kind;
   int size;

   // The event listener of a layout
   ActionListener target;

   /**
    * Creates an instance with the given texts, priority, size and listener.
    * @param label a <b>String</b> value
    * @param description the description text
    * @param priority the value of a priority
    * @param size the size value
    * @param obs the event listener
    */
   public LayoutHelper( String label, String description, int priority, byte size, ActionListener obs )
   {
      // These defaults are all overwritten below, except that kind ends at 100.
      this.label        = "";
      this.description  = "";
      this.priority     = 2;
      this.kind         = 101;
      this.size         = 11;

      this.label        = label;
      this.description  = description;
      this.size         = size;
      this.priority     = priority;
      this.kind         = 100;
      this.target       = obs;
   }


   /**
    * Creates an empty instance.
    */
   public LayoutHelper()
   {
      super();
   }


   /**
    * Questa método centra due oggetti s in verticale
    * @param s un <b>Sprite</b>
    * @param toAlign un <b>Sprite</b> da
    */
   public static void alignCenterVertical( Sprite s, Sprite toAlign )
   {
      // The centring offset is halved with >> 1, which rounds toward negative infinity when s is
      // taller than toAlign.
      s.setY( toAlign.getY() + ( ( toAlign.getHeight2() - s.getHeight2() ) >> 1 ) );
   }


   /**
    * Questa método centra due oggetti s orizzontalmente
    * @param s un <b>Sprite</b>
    * @param toAlign un <b>Sprite</b> da
    */
   public static void alignCenterHorizontal( Sprite s, Sprite toAlign )
   {
      s.setX( toAlign.getX() + ( ( toAlign.getWidth2() - s.getWidth2() ) >> 1 ) );
   }


   /**
    * Aligns the bottom edge of s with the bottom edge of toAlign.
    *
    * @param s a <b>Sprite</b> value
    * @param toAlign a <b>Sprite</b> value
    */
   public static void alignBottomEdges( Sprite s, Sprite toAlign )
   {
      s.setY( toAlign.getY() + toAlign.getHeight2() - s.getHeight2() );
   }


   /**
    * Questa método allinea un oggetto s in orizzontale allo schermo
    * @param s un <b>Sprite</b>
    */
   public static void centerInScreenHorizontal( Sprite s )
   {
      // If the sprite is wider than the screen, the result is negative and the sprite overhangs
      // both edges equally.
      s.setX( 0 + ( ( AppContext.instance.getWidth() - s.getWidth2() ) >> 1 ) );
   }


   /**
    * Places s1 below s2, left aligned, with the given gap.
    *
    * @param s1 a <b>Sprite</b> value
    * @param s2 a <b>Sprite</b> value
    * @param sep1 an <b>int</b> value
    */
   public static void placeBelow( Sprite s1, Sprite s2, int sep1 )
   {
      s1.setY( s2.getY() + s2.getHeight2() + sep1 );
      s1.setX( s2.getX() );
   }


   /**
    * Places s1 above s2, left aligned, with the given gap.
    * @param s1 un <b>Sprite</b>
    */
   public static void placeAbove( Sprite s1, Sprite s2, int sep1 )
   {
      s1.setY( s2.getY() - s1.getHeight2() - sep1 );
      s1.setX( s2.getX() );
   }


   /**
    * Places s1 to the left of s2, top aligned, with the given gap.
    * @param s1 un <b>Sprite</b>
    */
   public static void placeLeftOf( Sprite s1, Sprite s2, int sep1 )
   {
      s1.setX( s2.getX() - s1.getWidth2() - sep1 );
      s1.setY( s2.getY() );
   }


   /**
    * Places s1 to the right of s2, top aligned, with the given gap.
    * @param s1 un <b>Sprite</b>
    */
   public static void placeRightOf( Sprite s1, Sprite s2, int sep1 )
   {
      s1.setX( s2.getX() + s2.getWidth2() + sep1 );
      s1.setY( s2.getY() );
   }


   /**
    * Aligns s to the right edge of the screen, leaving the given margin.
    * @param s un <b>Sprite</b>
    */
   public static void alignRightInScreen( Sprite s, int margin )
   {
      s.setX( 0 + AppContext.instance.getWidth() - margin - s.getWidth2() );
   }


   /**
    * Centers s vertically on the screen.
    * @param s un <b>Sprite</b>
    */
   public static void centerInScreenVertical( Sprite s )
   {
      // Subtraction binds tighter than >>, so the whole difference is halved. For example, a 320
      // screen and a 100 sprite give 110.
      s.setY( AppContext.instance.getHeight() - s.getHeight2() >> 1 );
   }

}
