/*
 * Supplies the Spanish texts as one positional array that the Strings base class reads through
 * getStrings. Entries are found by position, not by text, so the order has to be kept when adding
 * or removing entries, and the same word at different positions, such as "Cancelar" or "No se
 * puede completar la operación.", counts as separate entries. Entries holding {0} or {1} are
 * patterns that Strings.format fills in, as PhotoViewer does for its tag caption.
 */
package unnamed;

/** String resources for Spanish Language */
public final class SpanishResources extends Strings {
    protected final String[] getStrings() {
        return new String[] {"Cancelar", "Aceptar", "", "Cancelar", "Aceptar", "Aceptar", "Cancelar", null,
                "Cancelar", null, "Opciones", "diciembre", "noviembre", "octubre", "septiembre", "agosto", "julio",
                "junio", "mayo", "abril", "marzo", "febrero", "enero", null, "Para {0} destinatarios", "Para: Mi",
                "Para: {0}", "Iniciar sesi\u00f3n", "Vista previa", "Muro", "B\u00fasqueda", "(edad 1)",
                "(edad {0})", "{0} de {1}", "{0} a las {1}", "{0}:{1}", "Direcci\u00f3n de E-mail", "RE:",
                "RE: <sin asunto>", "RE: {0}", "Acceso denegado.", "Problema de conexi\u00f3n.",
                "Problema de conexi\u00f3n.", "No se pueden enviar mensajes sin texto", "Problema de conexi\u00f3n.",
                "Sesi\u00f3n finalizada. Introduzca de nuevo su usuario.",
                "No se pueden enviar mensajes sin texto.",
                "Correo electr\u00f3nico o contrase\u00f1a incorrectos.", "No se puede completar la operaci\u00f3n.",
                "No se puede completar la operaci\u00f3n.", "Para todos los invitados de {0}",
                "Hecho", "Para los miembros de {0}", "Ahora eres amigo de", "En esta foto: {0}", "Informaci\u00f3n",
                "Enviar", "Mensajes enviados", "{0} \u00e1lbum", "Email:", "Informaci\u00f3n", "Direcci\u00f3n:",
                "Mensaje:", "Fecha de nacimiento:", "Asunto:", "Sexo:", "Cargando...",
                "Recordarme", "Actualizar", "Volver", "Cancelar", "Salir", "Configuraci\u00f3n", "Informaci\u00f3n",
                "Cerrar sesi\u00f3n", "Presiona \"Aceptar\" para completar la operaci\u00f3n.",
                "No se puede completar la operaci\u00f3n.", "Terminado.",
                "Presiona \"Aceptar\" para completar la operaci\u00f3n.",
                "Escoger fotos", "<sin asunto>", "Presiona \"Aceptar\" para completar la operaci\u00f3n.",
                "No hay fotos para subir",
                "Ning\u00fan \u00edtem para mostrar.", "Ning\u00fan \u00edtem para mostrar.",
                "Ning\u00fan participante para mostrar", "Ning\u00fan \u00edtem para mostrar.", "Desconocido", "Hoy",
                "Cuando:", "Contrase\u00f1a", "y", "Problema de conexi\u00f3n.",
                "Ning\u00fan \u00edtem para mostrar.", "Compartir", "A {0} le gusta esto", "A {0} le gusta esto",
                "{0} con {1}", "Mensajes", "1 solicitud de amistad", "{0} solicitudes de amistad",
                "Elija \u00e1lbum",
                "Reg\u00edstrate",
                "Volver al",
                "en {0} d\u00edas",
                "Entre t\u00fa y {0}", "Entre: T\u00fa", "Entre: {0}",
                "T\u00fa",
                "Ir", "{0} participantes", "No se puede completar la operaci\u00f3n.", "Dise\u00f1ado por",
                "Optimizado para",
                "Carga de avatares", "Configuraci\u00f3n", "Cr\u00e9ditos", "Idioma", "Licencias", "Info", "Aceptar",
                "Los cambios se aplicar\u00e1n despu\u00e9s de reiniciar la aplicaci\u00f3n", "Autom\u00e1tico",
                "Elige a un amigo primero", "Ning\u00fan elemento que mostrar.",
                "Ning\u00fan elemento que mostrar.",
                "Conexi\u00f3n con posibles costes adicionales. \u00bfContinuar?", "S\u00ed, solo esta vez",
                "No, salir", "S\u00ed, no volver a preguntar", "Comentar", "Responder",
                "B\u00fasqueda", "\u00bfQue Piensas?",
                "Escribe algo...",
                "\u00daltimas noticias", "Notificaciones", "Escribe un comentario...",
                "Ning\u00fan elemento que mostrar.",
                "Ning\u00fan elemento que mostrar.",
                "Error de configuraci\u00f3n. Revise la fecha de su tel\u00e9fono.", "Compartir", "Comentarios",
                "Todos mis amigos",
                "Todos los...",
                "M\u00e1s...",
                "Hace {0} horas", "Hace {0} minutos", "{0} segundos atr\u00e1s", "Hace alrededor de un minuto",
                "Hace aproximadamente una hora", "Hoy a las {0}", "Ayer a las {0}", "El lunes a las {0}",
                "Martes a las {0}", "Los mi\u00e9rcoles a las {0}", "Jueves a las {0}", "Viernes a las {0}",
                "Los s\u00e1bados a las {0}", "Domingo a las {0}", "Borrar", "Reg\u00edstrate", "{0}",
                "English", "actualizaci\u00f3n de las noticias de alimentaci\u00f3n autom\u00e1tica", "{0} minutos",
                "No",
                "No hay red disponible. \u00bfContinuar?"};
    }
}
