package push.client;

import android.content.Intent;

import handler.ReplyHandler;

/**
 * 命令工厂
 */
public interface CommandFactory {
    /**
     * 创建命令处理器
     * @param command 命令实例
     * */
    CommandHandler createHandler(PushCommand command);
    /**
     * 创建回复命令处理器
     * @param command 命令实例
     * */
    ReplyHandler createReplyHandler(PushCommand command);
    /**
     * 解析命令
     * @param intent 携带命令的intent
     * */
    PushCommand parseCommand(Intent intent);
}
