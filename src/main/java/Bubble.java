/*
 * A background bubble that rises by its own speed on each move call, jumps back to its start
 * height once above the top edge, and draws one of the canvas's shared bubble images.
 */
import javax.microedition.lcdui.Graphics;

public class Bubble {
    private int x,y,startY,index,speed;
    private ScanCanvas canvas;

    public Bubble(int x, int y, int s, int bubbleIndex, ScanCanvas c) {
    	this.x=x;
    	this.startY=y;
        this.y=y;
        this.speed=s;
        this.index=bubbleIndex;
        this.canvas=c;
    }

    // Move this bubble.
    public void move() {
    	y-=speed;
    	if(y < 0) y=startY;
    }

    // Draw this bubble
    public void draw(Graphics g) {
    	g.drawImage(canvas.bubbleImages[index],x,y,Graphics.TOP|Graphics.LEFT);
    }
}
