/*
 * Holds one row of the task table: its id, cmd key, time and message.
 */
package hc.x.pull.obj;

public class TaskObject {

	public long id;
	public String cmd;
	public long time;
	public String msg;

	public TaskObject(long id, String cmd, long time, String msg) {
		this.id = id;
		this.cmd = cmd;
		this.time = time;
		this.msg = msg;
	}
}
