/*
 * Turns incoming intents into push command objects and maps each command's numeric type to a
 * handler that processes it or replies to it. parseCommand reads the command code, builds the
 * matching command and fills it from the intent's bundle. createHandler and createReplyHandler
 * then switch on that command's commandType. The reply map covers fewer codes than the handler
 * map. Codes 12, 100, 101, 0 and the 2000 series get a handler but no reply handler, so
 * createReplyHandler returns null for them.
 */
package push.client;

import android.content.Intent;

import com.vivo.push.util.r_2;

import command.Type10Or11Command;
import command.Type12Command;
import command.Type1Or2Command;
import command.Type20Command;
import command.Type3Command;
import command.Type4Command;
import command.Type5Command;
import command.Type6Command;
import command.Type7Command;
import command.Type8Command;
import command.Type9Command;

import handler.GeneralHandler;
import handler.HandlerSupport;
import handler.ReplyHandler;
import handler.Type100Handler;
import handler.Type101Handler;
import handler.Type10Handler;
import handler.Type11Handler;
import handler.Type12Handler;
import handler.Type1Handler;
import handler.Type2006Handler;
import handler.Type2007Handler;
import handler.Type20Handler;
import handler.Type2Handler;
import handler.Type3Handler;
import handler.Type4Handler;
import handler.Type5Handler;
import handler.Type6Handler;
import handler.Type7Handler;
import handler.Type8Handler;
import handler.Type9Handler;

/**
 * 默认命令工厂，根据传入的intent，解析出消息类型命令，创建出相应的PushCommand实现
 * */

public final class DefaultCommandFactory implements CommandFactory {
    private HandlerSupport helper;

    public DefaultCommandFactory() {
        this.helper = new HandlerSupport();
    }

    /**
     * 从intent中解析出对应类型的命令，并创建出相应类型
     * @param intent 携带命令的intent
     * @return 返回命令（可能为空）
     * */
    @Override
    public final PushCommand parseCommand(Intent intent) {
        // The code comes from the "command" extra first. The "method" extra is read only when that
        // value is missing or negative, and -1 from both matches no case. For example, with no
        // "command" extra and "method" set to 7, the code is 7 and a Type7Command is built.
        int command = intent.getIntExtra("command", -1);
        if (command < 0) {
            command = intent.getIntExtra("method", -1);
        }

        PushCommand pCommand = null;
        // Codes 1 and 2, and codes 10 and 11, share one command class that receives the code
        // itself so it can tell the pair apart. Any code not listed, such as 13 or -1, leaves
        // pCommand null.
        switch (command) {
            case 1:
            case 2:
                pCommand = new Type1Or2Command(command);
                break;
            case 5:
                pCommand = new Type5Command();
                break;
            case 7:
                pCommand = new Type7Command();
                break;
            case 8:
                pCommand = new Type8Command();
                break;
            case 9:
                pCommand = new Type9Command();
                break;
            case 10:
            case 11:
                pCommand = new Type10Or11Command(command);
                break;
            case 12:
                pCommand = new Type12Command();
                break;
            case 3:
                pCommand = new Type3Command();
                break;
            case 4:
                pCommand = new Type4Command();
                break;
            case 6:
                pCommand = new Type6Command();
                break;
            case 20:
                pCommand = new Type20Command();
                break;
        }
        // A command is still returned when the intent yields no bundle wrapper; it is simply not
        // loaded and keeps its default field values.
        if (pCommand != null) {
            BundleWrapper bundleWapper = BundleWrapper.fromIntent(intent);
            if (bundleWapper == null) {
                r_2.b("PushCommand", "bundleWapper is null");
            } else {
                pCommand.loadFrom(bundleWapper);
            }
        }
        // Callers must check for null, because unknown codes produce no command.
        return pCommand;
    }

    /** 根据命令类型创建命令处理 **/
    @Override
    public final CommandHandler createHandler(PushCommand command) {
        // Reading commandType requires a non-null command. Codes 0 and 2000 to 2014 share
        // GeneralHandler, except 2006 and 2007, which have their own handlers. Any other value,
        // such as 13 or 2015, returns null.
        switch (command.commandType) {
            case 1:
                return new Type1Handler(command);
            case 2:
                return new Type2Handler(command);
            case 5:
                return new Type5Handler(command);
            case 7:
                return new Type7Handler(command);
            case 8:
                return new Type8Handler(command);
            case 9:
                return new Type9Handler(command);
            case 10:
                return new Type10Handler(command);
            case 11:
                return new Type11Handler(command);
            case 12:
                return new Type12Handler(command);
            case 3:
                return new Type3Handler(command);
            case 4:
                return new Type4Handler(command);
            case 6:
                return new Type6Handler(command);
            case 20:
                return new Type20Handler(command);
            case 100:
                return new Type100Handler(command);
            case 101:
                return new Type101Handler(command);
            case 0:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
                return new GeneralHandler(command);
            case 2006:
                return new Type2006Handler(command);
            case 2007:
                return new Type2007Handler(command);
        }
        return null;
    }

    /** 根据命令信息创建回复命令处理 **/
    @Override
    public final ReplyHandler createReplyHandler(PushCommand command) {
        // Each call builds a fresh handler from the same classes createHandler uses, so those
        // classes serve as both CommandHandler and ReplyHandler. Code 12 and every code from 100
        // up reach the null return here.
        switch (command.commandType) {
            case 1:
                return new Type1Handler(command);
            case 2:
                return new Type2Handler(command);
            case 5:
                return new Type5Handler(command);
            case 7:
                return new Type7Handler(command);
            case 8:
                return new Type8Handler(command);
            case 9:
                return new Type9Handler(command);
            case 10:
                return new Type10Handler(command);
            case 11:
                return new Type11Handler(command);
            case 3:
                return new Type3Handler(command);
            case 4:
                return new Type4Handler(command);
            case 6:
                return new Type6Handler(command);
            case 20:
                return new Type20Handler(command);
        }
        return null;
    }
}
