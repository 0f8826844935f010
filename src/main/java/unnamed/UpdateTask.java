/*
 * Task that runs or aborts an update for a screen. start cancels an update in flight by flagging
 * the HttpPoster cancelled and closing its response stream and connection, ignoring close errors.
 * execute posts the screen's attributes and acts on the response's result code: 1 schedules action
 * 1, 2 and 3 show a message dialog, and 4, -1, a null response or any exception schedule action 4.
 * It always returns null.
 */
package unnamed;

import javax.microedition.io.Connection;

public final class UpdateTask extends Task {
    private final UpdaterConfig source;

    public UpdateTask(UpdaterConfig source) {
        super((byte) 0);
        this.source = source;
    }

    protected final void start() {
        // UpdaterConfig is used through its AbstractScreen fields: loading, dataSource and
        // attributes.
        AbstractScreen screen = source;
        
        // loading must already be true; here the NullPointerException escapes to the caller, while
        // execute catches it.
        if (!screen.loading) {
            throw new NullPointerException(
                "Cannot start an update without initing it");
        }
        
        HttpPoster dataSource = screen.dataSource;
        
        // 取消操作
        dataSource.cancelled = true;
        
        // 关闭相关连接
        try {
            // 关闭响应流
            if (dataSource.responseStream != null) {
                dataSource.responseStream.close();
            }
        } catch (Exception e) {
            // 忽略关闭异常
        }
        
        // A separate try lets the connection close even when closing the response stream failed.
        try {
            // 关闭连接
            if (dataSource.connection != null) {
                ((Connection) dataSource.connection).close();
            }
        } catch (Exception e) {
            // 忽略关闭异常
        }
    }

    protected final Object execute() {
        AbstractScreen screen = source;
        UpdaterResponse response = null;
        
        try {
            if (!screen.loading) {
                throw new NullPointerException(
                    "Cannot start an update without initing it");
            }
            
            // 执行更新请求
            response = screen.dataSource.post(screen.attributes);
            if (response != null) {
                UpdaterResponse finalResponse = response;
                AbstractScreen finalScreen = screen;
                
                // 处理响应
                MenuCommandHandler commandHandler = new MenuCommandHandler(finalScreen, finalResponse);
                
                int result = finalResponse.result;
                if (result == 1) {
                    finalScreen.runLater((short) 1);
                } else if (result == 2) {
                    // Dialog type comes from messageType: 7 gives 2, 5 gives 1, any other gives 3;
                    // blocking picks byte 11 over 10, so result 2, non-blocking, type 5 calls
                    // showMessage with 1 and 10.
                    if (finalResponse.blocking) {
                        if (finalResponse.messageType == 7) {
                            AbstractScreen.showMessage("", finalResponse.message, 
                                2, (byte) 11, commandHandler);
                        } else if (finalResponse.messageType == 5) {
                            AbstractScreen.showMessage("", finalResponse.message, 
                                1, (byte) 11, commandHandler);
                        } else {
                            AbstractScreen.showMessage("", finalResponse.message, 
                                3, (byte) 11, commandHandler);
                        }
                    } else {
                        if (finalResponse.messageType == 7) {
                            AbstractScreen.showMessage("", finalResponse.message, 
                                2, (byte) 10, commandHandler);
                        } else if (finalResponse.messageType == 5) {
                            AbstractScreen.showMessage("", finalResponse.message, 
                                1, (byte) 10, commandHandler);
                        } else {
                            AbstractScreen.showMessage("", finalResponse.message, 
                                3, (byte) 10, commandHandler);
                        }
                    }
                } else if (result == 3) {
                    // Result 3 uses the same type mapping as result 2 but always passes 11.
                    if (finalResponse.messageType == 7) {
                        AbstractScreen.showMessage("", finalResponse.message, 
                            2, (byte) 11, commandHandler);
                    } else if (finalResponse.messageType == 5) {
                        AbstractScreen.showMessage("", finalResponse.message, 
                            1, (byte) 11, commandHandler);
                    } else {
                        AbstractScreen.showMessage("", finalResponse.message, 
                            3, (byte) 11, commandHandler);
                    }
                } else if (result == 4 || result == -1) {
                    finalScreen.runLater((short) 4);
                }
            } else {
                screen.runLater((short) 4);
            }
        } catch (Exception e) {
            // Any failure, including the loading check above, ends in action 4.
            screen.runLater((short) 4);
        }
        
        return null;
    }
}
