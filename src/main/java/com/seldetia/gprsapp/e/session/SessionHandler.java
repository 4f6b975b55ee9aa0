package com.seldetia.gprsapp.e.session;

import com.seldetia.gprsapp.log.Logger;
import com.seldetia.gprsapp.net.ConnectionManager;
import com.seldetia.gprsapp.parser.MessageParser;
import com.seldetia.gprsapp.frame.CommandFrame;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * IoSession操作类
 *
 */
public final class SessionHandler  extends IoHandlerAdapter {

    MessageParser messageListener;
    /**
     * Shared static map of sessions across all handler instances; ConcurrentHashMap rejects null
     * keys and values.
     */
    public static Map sessions = new ConcurrentHashMap();

    public final void setMessageListener(MessageParser messageListener)  {
        this.messageListener = messageListener;
    }

    @Override
    public final void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Exact class match: subclasses of IOException are not logged here but go to the default
        // handler instead.
        if (cause.getClass().equals(IOException.class)) {
            Logger.error(super.getClass().toString(), "IO Exception : " + cause.getMessage());
        } else  {
            super.exceptionCaught(session, cause);
        }
    }

    @Override
    public final void messageReceived(IoSession session, Object message)  {
        Logger.debug(this.getClass().toString(), "messageReceived");

        CommandFrame cm = (CommandFrame)message;
    
        // Every received message must be a CommandFrame, and setMessageListener must run before
        // the first message, or this throws.
        messageListener.parse(cm);

    }

    @Override
    public final void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
    
    }

    @Override
    public final void sessionClosed(IoSession session)  {    
        // Closing the current session disconnects the connection manager; the late close of an
        // earlier session must not close the newer one.
        if (session == ConnectionManager.getInstance().getSession()) {
            ConnectionManager.getInstance().disconnect();
        }
        Logger.debug(super.getClass().toString(), "session close!");
    }

    @Override
    public final void sessionIdle(IoSession session, IdleStatus status)  {
        Logger.debug(super.getClass().toString(), "Session idle");
    }

    @Override
    public final void sessionOpened(IoSession session) {        
        Logger.debug(super.getClass().toString(), "sessionOpened");
    }
}
