/*
 * Shows one settings row with a label on the left and a checkbox or radio image on the right; the
 * row kind doubles as the action reported to the listener. Once the checkbox's isBefore accepts a
 * point, pointer events go to the checkbox, tracked by selected2, and key events are always
 * forwarded to it. An accepted isSame or key release calls listener.onResult with this row and its
 * kind. layoutContent sizes the row around the checkbox and centres the label vertically.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CheckRow extends LayoutUtil {
        /**
         * -1, -2 or -3; any other value makes the constructor throw.
         */
        private short rowKind;
        private TruncatedLabel label;
        public CheckBox checkBox;
        private ResultListener listener;
        /**
         * True from the checkbox accepting isBefore until the next isSame, so isAfter and isSame
         * go to the checkbox in between.
         */
        private boolean selected2 = false;

        public CheckRow(short kind, String text,
                        ResultListener listener, boolean checked, boolean enabled, short type)
        {
            this.rowKind = kind;
            this.listener = listener;
            // Kinds -2 and -3 use fixed strings from Strings and ignore text; only -1 shows the
            // caller's text.
            if(kind == -2)
                this.label = new TruncatedLabel(Strings.getString((short) 91),
                                                Fonts.fontItalic);
            else if(kind == -3)
                this.label = new TruncatedLabel(Strings.getString((short) 44),
                                                Fonts.fontItalic);
            else if(kind == -1)
                this.label = new TruncatedLabel(text, Fonts.fontItalic);
            else
                throw new IllegalArgumentException("Cannot init this row for: " +
                                                    kind);
            // Type 0 loads checkbox images and type 1 radio images; any other value throws
            // IllegalArgumentException.
            switch(type) {
            case 0:
                // The checkbox's own listener does nothing; the row reports changes itself through
                // getLock.
                this.checkBox = new CheckBox(new NoOpListener(),
                                             "checkbox/CK_unchecked_unselected.png",
                                             null);
                this.checkBox.setDefaultImage("checkbox/CK_checked_unselected.png");
                this.checkBox.loadDisabledImage("checkbox/CK_uncheck_disable.png");
                this.checkBox.setSelectedImage("checkbox/CK_check_disable.png");
                break;
            case 1:
                this.checkBox = new CheckBox(new NoOpListener(),
                                             "radio/CK_unchecked_unselected.png",
                                             null);
                this.checkBox.setDefaultImage("radio/CK_checked_unselected.png");
                this.checkBox.loadDisabledImage("radio/CK_uncheck_disable.png");
                this.checkBox.setSelectedImage("radio/CK_check_disable.png");
                break;
            default:
                throw new IllegalArgumentException();
            }
            // This y is replaced by LayoutConfig.getGap() in layoutContent.
            this.checkBox.setY( 8 );
            this.checkBox.setChecked( checked );
            this.checkBox.setEnabled( enabled );
            this.checkBox.exactHitTest = true;
        }

        /**
         * Reports the row kind as the action id to the listener given at construction.
         */
        private void getLock() {
            this.listener.onResult(this, this.rowKind);
        }

        public final boolean isAfter(int x, int y) {
            if(this.selected2)
                return this.checkBox.isAfter(x, y);
            else
                return super.isAfter(x, y);
        }

        public final boolean isBefore(int x, int y) {
            if(this.checkBox.isBefore(x, y)) {
                this.selected2 = true;
                return true;
            }
            return super.isBefore(x, y);
        }

        public final boolean isSame(int x, int y) {
            if(this.selected2) {
                boolean result;
                // The release ends the checkbox press, so later events go to the row again.
                this.selected2 = false;
                if(result = this.checkBox.isSame(x, y))
                    getLock();
                relayout();
                return result;
            } else
                return super.isSame(x, y);
        }

        public final void setChecked(boolean checked) {
            this.checkBox.setChecked(checked);
            relayout();
        }

        public final boolean onKeyPressed(int keyCode) {
            return this.checkBox.onKeyPressed(keyCode);
        }

        public final boolean onKeyRepeated(int keyCode) {
            return this.checkBox.onKeyRepeated(keyCode);
        }

        public final boolean onKeyReleased(int keyCode) {
            // The listener is told only when the checkbox accepts the release, but the row relays
            // out either way so the checkbox redraws.
            boolean res;
            if(res = this.checkBox.onKeyReleased(keyCode))
                getLock();
            relayout();
            return res;
        }

        protected final void drawContent(Graphics g) {
            // A focused row gets a light blue background instead of white.
            if(this.focused)
                g.setColor(0xDDEAF7);
            else
                g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            this.label.paint(g);
            this.checkBox.paint(g);
            g.setColor(0xCCCCCC); // 1 px divider
            g.drawLine(0,
                       getHeight() - 1,
                       getWidth(),
                       getHeight() - 1);
        }

        protected final void clearContent() {
        }

        /**
         * Right-aligns the checkbox inside the configured margin and puts the configured gap above
         * and below it to get the height. It then places the label at x 10, centred on that
         * height. For example, a 24 px checkbox with an 8 px gap gives h = 40, and a 16 px label
         * gets y = (40 - 16) >> 1 = 12.
         */
        protected final void layoutContent(int viewWidth) {
            this.width = viewWidth;
            int h;
            this.checkBox.setY( LayoutConfig.getGap() );
            this.checkBox.setX( viewWidth - this.checkBox.getWidth() -
                                LayoutConfig.getMargin());
            h = this.checkBox.getY() + this.checkBox.getHeight() +
                LayoutConfig.getGap();
            this.label.setX( 10 );
            this.label.setY( ( h - this.label.getHeight2() ) >> 1 );
            setHeight( h );
        }
    }
