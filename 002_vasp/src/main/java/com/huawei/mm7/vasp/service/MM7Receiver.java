/*
 * Receives MM7 requests over raw sockets. start binds a server socket to the configured address,
 * starts the worker threads once and launches a daemon listener that spawns one reader thread per
 * accepted connection. Readers queue parsed requests, and workers answer them through the object
 * given to setReceiver. Its service dispatches by message type to the doDeliver, doDeliveryReport
 * and doReadReply hooks. setConfig must come before start, and setReceiver before the first start,
 * since each worker keeps the receiver it was built with.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7DeliverReq;
import com.huawei.mm7.vasp.message.MM7DeliveryReportReq;
import com.huawei.mm7.vasp.message.MM7RSReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyReq;
import com.huawei.mm7.vasp.message.MM7VASPRes;
import com.huawei.mm7.vasp.util.log.MMSLogLevel;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**消息接收服务基类，启动接收服务后，会创建建立服务器套接字，并等待,然后转交给工作线程处理请求
*接收到的消息进行基本判断，然后交由具体应用程序处理，并返回应答<br>
*/
public class MM7Receiver implements MM7AbstractReceiver
{
	//私有属性:serverSocket 始终保持阻塞状态,直到有套接字连接请求
	//由监听线程负责处理
	//backlog - The maximum queue length for incoming connection
	//indications (a request to connect) is set to the backlog parameter.
	
    private MM7Config config = null;
    
    private ServerSocket serverSocket = null;
    
    /**
     * Passed to ServerSocket as the length of its pending-connection queue.
     */
    private int backlog = 128;
    
    private Thread listenThread = null;
    
    /**
     * Workers call service on this object, not on this MM7Receiver itself, so it must be set even
     * when this instance overrides the handlers.
     */
    private MM7Receiver receiver = null;
    
    /**
     * Holds the last worker started; a non-null value marks that workers already exist.
     */
    private MM7Handle handle = null;

    /**
     * When Thread.activeCount exceeds this bound, a new connection is closed unread. A value below
     * MIN_THREADS is raised to it.
     */
    private int threadLimit = 30;
    
	private static final int MIN_THREADS = 15;
	
    private static int maxSockets = 300;
    
    /**
    *缺省构造函数
    */
    public MM7Receiver()
    {

    }

    /** 构造函数
    *@param cfg 配置文件
    */
    public MM7Receiver(MM7Config cfg)
    {
    	this.setConfig(cfg);
    }
    
    /**
     * getConfig 取得配置属性
     * @return MM7Config
     */
    public MM7Config getConfig()
    {
        return config;
    }

    /**
     * setConfig 设置配置属性
     * @param cfg MM7Config
     */
    public void setConfig(MM7Config cfg)
    {
        this.config = cfg;
    }
    
    
    /**
    *启动由系统配置文件指定的监听服务
    ***每次启动,都会创建监听线程(工作线程只在首次启动时创建),并把监听线程设为守护线程
    */
    public void start()
    {
    	try
    	{
    		// Closing a previous socket makes the old listener's accept fail, which ends that
    		// thread and frees the port before the new bind.
    		if (serverSocket != null)
    		{
    			serverSocket.close();
    		}
    	}
    	catch (Exception e) { }
    	
    	try 
    	{
            // A bind failure is logged, and start returns without starting workers or a listener.
            serverSocket = new ServerSocket(config.getListenPort(), backlog, InetAddress.getByName(config.getListenIP()));
        } 
        catch (Exception e)
        {
        	VASEnvironment.runLog.log(e);
            return;
        }
        
        // The listener captures this local, so a later start that replaces serverSocket does not
        // change the socket this listener accepts on or closes.
        final ServerSocket server = serverSocket;

        VASEnvironment.runLog.log(MMSLogLevel.INFO,"MM7 Receiver Server start." ,"ListenIP is: " + config.getListenIP() + "\nListenPort is: " + config.getListenPort() );
        
        if(listenThread != null) 
        {
            // Marks the previous listener to stop; it reads its name only after accept returns.
            listenThread.setName("stop");
        }
        
        //----------------------------MessageHandlerThread-----------------------//        
        // Workers never exit, so they are created on the first start only and serve every restart.
        for (int i = (handle == null ? 0 : config.getMsgHandleNum()); i < config.getMsgHandleNum(); i++) {
        	// With msgHandleNum 5, the first start runs i from 0 to 4, and later starts begin at 5
        	// and create none. Each worker gets the receiver field's value at this moment.
        	handle = new MM7Handle(receiver);
            handle.start();
        }
        
        //----------------------------Begin listen socket-----------------------//
        listenThread =  new Thread("MMS-Listen") 
        {
        	public void run()
        	{
        		try 
        		{
    	            while(true) 
    	            {
    	            	if("stop".equals(getName())) 
    	            	{
    	                    return;
    	                }
    
                        // Blocks until a connection arrives. A closed server socket makes it
                        // throw, which leaves the loop and reaches finally.
                        final Socket socket = server.accept();
                        
                        if (threadLimit < MIN_THREADS) threadLimit = MIN_THREADS;
                            
						// activeCount covers the threads in the listener's thread group, including
						// live readers and any workers in that group. With threadLimit 30, a count
						// of 31 rejects the connection.
						if(Thread.activeCount() > threadLimit) //handle reject connection
	    	            {
			                try {
                                socket.close();
                            }
                            catch (Exception ex){}
			                continue;
		                }

                        if (socket.isClosed()) continue;
                        VASEnvironment.runLog.log(MMSLogLevel.INFO, "New socket connection!", "Remote address: " + socket.getInetAddress() + "\nRemote port: " + socket.getPort());
                        
                        // Reader threads are daemons, so they do not keep the JVM running.
                        MM7ReceiverThread thread = new MM7ReceiverThread(socket);
                        thread.setDaemon(true);
                        thread.start();
                    }
                }
	            catch (Exception e) 
	            {
	            	VASEnvironment.runLog.log(e);
	            }
	            finally
	            {
					try 
					{
	            		// However the loop ends, this listener closes the server socket it
	            		// captured.
	            		server.close();
					}
					catch (Exception ex)
					{
	            		VASEnvironment.runLog.log(ex);
					}
	            } 
            }
        };
        //--------------------------- End listen socket-----------------------//
        
        listenThread.setDaemon(true);
        listenThread.start();       
    }
    
    /**
    *停止由系统配置文件指定的监听服务
    */
    public void stop()
    {
        // Closing the socket frees the port and ends the pending accept, so the listen thread
        // stops. Requires a prior start, since listenThread is cleared here.
        listenThread.setName("stop");
        listenThread = null;
        try
        {
            serverSocket.close();
        }
        catch (Exception e) { }
    }

    public void setReceiver(MM7Receiver receiver)
    {
        this.receiver = receiver;
    }

    public MM7VASPRes doDeliver(MM7DeliverReq request)
    {
        // Hooks return null by default; a subclass overrides them to supply the reply.
        return null;
    }

    public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq request)
    {
        return null;
    }
    
	public MM7VASPRes doReadReply(MM7ReadReplyReq request)
	{
		return null;
	}
	
	public MM7VASPRes service(MM7RSReq req)
	{
        MM7VASPRes res = null;
        // Types other than 2, 8 and 10 are logged as an error and return null, which the worker
        // turns into error 3000.
        switch(req.getMessageType()) 
        {
        case 2: // deliver request
            res = doDeliver((MM7DeliverReq)req);
            break;     
        case 8: // delivery report request
            res = doDeliveryReport((MM7DeliveryReportReq)req);
            break;
        case 10: // read reply request
            res = doReadReply((MM7ReadReplyReq)req);
            break;     
        default:
            VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"MM7RecieverThread::run"," MessageType error >" + req.getMessageType());
            break;
        }
        return res;
	}

}
