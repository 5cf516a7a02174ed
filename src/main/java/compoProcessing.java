/*
 * Draws a randomly placed, randomly tinted 200-unit cube every frame on a 640x480 OpenGL canvas
 * that is never cleared per frame, so cubes pile up on screen. A timed text sequence is overlaid
 * in the cube's translated frame. Now and then a random camera move wipes the canvas to black. The
 * wX/wY/x/y fields are shared between resetGraph and draw. minT/maxT are scratch state rebuilt on
 * each printMessage call.
 */
import processing.core.PApplet;
import processing.core.PFont;

public class compoProcessing extends PApplet {

	/**
	 * x and y hold the cube's per-frame translation; minT and maxT are the current message
	 * window's bounds in milliseconds.
	 */
	int x, y, squareSide, wX, wY, minT, maxT;
	float z;
	PFont fontA;
	int cameraCount;

	public void settings() {
		size(640, 480, "processing.opengl.PGraphicsOpenGL");
	}

	public void setup() {
		// The font must be loaded here before printMessage calls textFont, which uses it.
		fontA = loadFont("Ziggurat-HTF-Black-32.vlw");
		background(45); 
		x=0;
		noStroke();
		squareSide = 50;
		// This only requests up to 1000 frames per second; the real rate depends on the renderer.
		frameRate(1000);
		pushMatrix();
		resetGraph();
	}
	// Shows one word of the message every 5 seconds, based on elapsed time
	public void printMessage(){
		// The saved matrix already contains draw's random translate, so the text follows that
		// frame's cube.
		pushMatrix();
		textFont(fontA,60);
		translate(100,100,0);
		int textX = 30;
		fill(255);
		// The bounds are reset on every call, so a frame never inherits a previous frame's window;
		// window k (from 0) spans 5000(k+1) to 5000(k+2) ms.
		minT =5000; maxT = 10000;
		// Both comparisons are strict, so at an exact multiple of 5000 ms no message is drawn; for
		// example, at 12000 ms only the second window (10000–15000) matches and "ME" is drawn.
		if(millis()>minT && millis()< maxT){
			text("MATENME!!", textX, 6);
		}
		minT +=5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("ME", textX, 6);
		}
		minT +=5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("HICIERON", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("SIN", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("GANAS", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			// The same string is drawn four times at y offsets 80, 0, 40 and 120 to make a
			// vertical stack.
			text("=(", textX, 80);
			text("=(", textX, 0);
			text("=(", textX, 40);
			text("=(", textX, 120);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("POR ESO", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){

			text("HAY", textX, 6);
		}

		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("QUE", textX, 6);
		}

		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("COMERSE", textX, 6);
		}

		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("CINCO", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("MINUTOS", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("DE", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("ESTA", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("HUEVADA", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("!", textX, 6);
		}

		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("NO VOTEN", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("POR", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("CRISTINA", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("(es mala)", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("HACK THE PLANET", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("(not)", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("VAN EN CANA!!", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			// Throughout this window the screen is cleared each frame to a grey level taken from
			// millis() mod 255, which flickers as time advances.
			background(millis() % 255);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("VOLVIIIII", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("ME EXTRA#ARON???", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("Yo tambien...", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("HeH!", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("No se", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("como pasar", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("MP3", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("En processing =((", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("En serio", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("se acabo!!!", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("MASOQUISTAS!!!", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("juegen al DOOM", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("(por IPX)", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("o algo...", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text(".....", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("tito y nena", textX, 6);
		}
		minT += 5000; maxT += 5000;
		if(millis()>minT && millis()< maxT){
			text("tenian razon...", textX, 6);
		}
		// This restores the matrix saved on entry, so later drawing is not shifted by the 100,100
		// offset.
		popMatrix();
	}
	public void changeCamera(){
		cameraCount++;
		
		// Clearing to black removes all the cubes accumulated so far, because draw never clears.
		background(0);
		// The eye is placed at random within 0..2.5×width, 0..2.5×height and 0..1000 in depth. It
		// always looks at (300,300,300) with +y as up.
		camera(random(width)*2.5f, random(height)*2.5f, random(1000), 300, 300, 300, 0, 1, 0);
		print("CAMERA");
	}

	public void resetGraph(){
		// wY falls in 0 to height minus squareSide (0–429 at 480 px) and wX in 0–599.
		wY = (int) random(0, height-squareSide);
		wX =  (int) random(0, 600);
		x = wX;
		y = wY;
	}
	public void draw(){
		// This fires when the truncated random value equals 42, about once in 300 frames.
		if((int)random(0,300) == 42){
			resetGraph();
		}else{
			// Red and green are each 0–200, blue is 0 and alpha is 0–99, giving translucent
			// yellow-brown tones.
			fill(random(0,200),random(0,200), 0,(int)random(0,100));
		}
		
		x =  (int) random(0, 900);
		y = (int) random(0, 3000);

		// Each of cases 0, 1 and 3 has roughly a 1-in-300 chance per frame.
		switch((int)random(0,300)){
		case 0:
			wX+=squareSide;
			break;
		case 1:
			wY += squareSide;
			break;
		case 3:
			changeCamera();
		default:break;
		}
		z = random(100, 200);
		// The translation is applied to the current frame's matrix and the cube is drawn centred
		// there.
		translate(x,y,z);
		box(200);
		printMessage();
	}

	public static void main(String[] args) {
		// The sketch is started by class name, so this string must match the class name.
		PApplet.main(new String[]{"compoProcessing"});
	}
}
