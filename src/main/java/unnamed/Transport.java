/*
 * Declares a text sink that can be opened, sized and sent text, and lists four transport names.
 */
package unnamed;

interface Transport {

	String transports[] =	{
		"rms",
		"form",
		"console",
		"socket"
	};

	Transport open();
	Transport withSize(int vsr,int line);

	void send(String text);
}
