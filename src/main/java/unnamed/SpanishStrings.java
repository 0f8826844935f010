/*
 * Spanish localization. getStrings returns the whole message table to the Strings base class, with
 * each message identified by its position. Inserting or removing an entry therefore shifts every
 * later message to a different identifier.
 */
package unnamed;

/**
 * Only getStrings is overridden here; lookup and language selection stay in Strings.
 */
public final class SpanishStrings extends Strings {
	/**
	 * A new array is built on each call, so a caller that keeps the result avoids rebuilding it.
	 * The table includes null slots and empty slots next to real messages, so code reading an
	 * entry must not assume text is present. Several messages appear at more than one position,
	 * and each slot is independent, so editing one copy leaves the others as they are.
	 */
	protected final String[] getStrings() {
		return (new String[] {
				"Cancelar",
				"Aceptar",
				"",
				"cancelar",
				"Aceptar",
				"Aceptar",
				"Cancelar",
				null,
				"cancelar",
				null,
				"opciones",
				"Diciembre",
				"Noviembre",
				"Octubre",
				"Septiembre",
				"Agosto",
				"Julio",
				"Junio",
				"Mayo",
				"Abril",
				"Marzo",
				"Febrero",
				"Enero",
				null,
				"Para: {0} destinatarios",
				"Para: T\u00fa",
				"Para: {0}",
				"Entrar",
				"vista previa",
				"muro",
				"B\u00fasqueda",
				"(edad 1)",
				"(edad {0})",
				"{0} de {1}",
				"El {0} a las {1}",
				"{0}:{1}",
				"Correo electr\u00f3nico",
				"Re:",
				"Re: <sin asunto>",
				"Re: {0}",
				"Acceso denegado.",
				"Problema de conexi\u00f3n.",
				"Problema de conexi\u00f3n.",
				"No se pueden enviar mensajes sin contenido",
				"Problema de conexi\u00f3n.",
				"Sesi\u00f3n expirada. Con\u00e9ctese nuevamente.",
				"No se pueden enviar mensajes sin contenido",
				"La combinaci\u00f3n de correo electr\u00f3nico/contrase\u00f1a es incorrecta.",
				"No se pudo completar la operaci\u00f3n.", "No se pudo completar la operaci\u00f3n.", "Para todos los invitados de {0}",
				"hecho", "Para los miembros de {0}", "Ahora eres amigo de", "En esta foto: {0}",
				"informaci\u00f3n", "enviar", "Enviado", "\u00c1lbum: {0}",
				"Correo electr\u00f3nico:", "Informaci\u00f3n", "Ciudad:", "Mensaje:", "Cumplea\u00f1os:", "Asunto:", "Sexo:", "cargando...", "Recordarme", "actualizar", "volver", "cancelar", "salir", "configuraci\u00f3n", "informaci\u00f3n", "salir",
				"Presiona \"Aceptar\" para completar la operaci\u00f3n.", "No se puede completar la operaci\u00f3n.", "Completado.",
				"Presiona \"Aceptar\" para completar la operaci\u00f3n.", "Escoger fotos", "<sin asunto>",
				"Presiona \"Aceptar\" para completar la operaci\u00f3n.", "No hay fotos para subir", "Ning\u00fan elemento que mostrar.",
				"Ning\u00fan elemento que mostrar.", "Ning\u00fan participante para mostrar", "Ning\u00fan elemento que mostrar.",
				"Desconocido",
				"Hoy",
				"Cuando:",
				"Contrase\u00f1a",
				"y",
				"Problema de conexi\u00f3n.", "Ning\u00fan elemento que mostrar.", "compartir", "A {0} le gusta esto",
				"A {0} les gusta esto", "{0} con {1}", "Bandeja de entrada", "1 solicitud de amistad", "{0} solicitudes de amistad", "Elija \u00e1lbum", "Si a\u00fan no posee cuenta con nosotros, reg\u00edstrese aqu\u00ed"
				, "Volver a", "en {0} d\u00eda(s)", "Entre t\u00fa y {0}", "Entre: T\u00fa", "Entre: {0}", "T\u00fa",
				"ir",
				"{0} participantes", "No se puede completar la operaci\u00f3n.", "Dise\u00f1ado por", "Optimizado para", "Carga de avatares", "Configuraci\u00f3n", "Cr\u00e9ditos", "Idioma", "Licencias", "Informaci\u00f3n", "aceptar", "Los cambios se aplicar\u00e1n despu\u00e9s de reiniciar la aplicaci\u00f3n"
				, "Autom\u00e1tico", "Elige un amigo primero", "Ning\u00fan elemento que mostrar.", "Ning\u00fan elemento que mostrar.", "Cargas de datos se pueden aplicar. \u00bfContinuar?",
				"S\u00ed, s\u00f3lo que esta vez", "No, la salida", "S\u00ed, no volver a preguntar", "comentario", "responder", "b\u00fasqueda", "\u00bfQu\u00e9 est\u00e1s pensando?", "Escribe algo...", "Noticias", "Notificaciones"
				, "Escribe un comentario...", "Ning\u00fan elemento que mostrar.", "Ning\u00fan elemento que mostrar.", "No se puede iniciar sesi\u00f3n, por favor, compruebe la configuraci\u00f3n de la fecha del auricular."
				, "compartir", "Comentarios", "Todos mis amigos", "Todos los...", "M\u00e1s...", "hace {0} horas", "hace {0} minutos", "hace {0} segundos", "hace un minuto aproximadamente"
				, "hace una hora aproximadamente", "Hoy a las {0}", "Ayer a las {0}", "El lunes a las {0}", "Martes a las {0}", "Los mi\u00e9rcoles a las {0}", "Jueves a las {0}", "Viernes a las {0}", "Los s\u00e1bados a las {0}", "Domingo a las {0}", "delete",
				"Si a\u00fan no posee cuenta con nosotros, reg\u00edstrese aqu\u00ed", "{0}", "English", "actualizaci\u00f3n de las noticias de alimentaci\u00f3n autom\u00e1tica"
				, "{0} minutos", "No", "No hay red disponible. \u00bfContinuar?" });
	}
}
