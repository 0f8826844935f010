/*
 * Background task that loads the photo of a holder row's comment; it does work only for kind
 * "photo".
 */
package unnamed;

final class PhotoLoadTask extends Task {
   private final String kind;
   private final PhotoCommentRow holder;
   private final PhotoCommentRow owner;

   PhotoLoadTask(PhotoCommentRow owner, String kind, PhotoCommentRow holder) {
      this.owner = owner;
      this.kind = kind;
      this.holder = holder;
   }

   protected final Object execute() {
      if(this.kind.equals("photo")) {
         ResourceCache loader = ResourceCache.getInstance();
         // Sources that are null or at most five characters long get a one-pixel image instead.
         if(this.holder.comment.src != null && this.holder.comment.src.length() > 5) {
            try {
               // Scaled to the owner's photo view width, with a height about 1.14 times it: width
               // 100 gives 114. Only this success path calls relayout.
               this.holder.photoImage = loader.getImage(this.holder.comment.src, this.owner.photoView.getWidth2(), (int)((float)this.owner.photoView.getWidth2() * 1.14F), (short)0);
               this.holder.relayout();
            } catch (CacheDownloadException e) {
               this.holder.photoImage = ImageLoader.loadSprite("placeholders/placeholder75x50.png").image;
            } catch (Exception e) {
            }
         } else {
            this.holder.photoImage = ImageLoader.loadSprite("custom/1pixel.png").image;
         }
		}

      return null;
   }
}
